/*
 * Dialog that asks for a nickname, prefilled from App.nickname, and sends it to the profile
 * service before storing it in the app. A submit tap with text starts a Loader with no spinner;
 * its background step sends the field text, and only a true status stores the name and closes the
 * dialog.
 */
package com.pi.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pi.Application.App;
import com.pi.CricketBuddy.R;

public class DialogNickName  extends Dialog implements android.view.View.OnClickListener ,ILoader{

	private Context context;
	EditText et_nick_name;
	
	Button btn_nick_name_submit;
	Intent intent;
	DataResult dataResult = null;
	
	OnDialogResultListener dialogResultListener;

	public DialogNickName(Context a,OnDialogResultListener dialogResultListener) {
		super(a);
		this.context  = a;
		
		this.dialogResultListener  =dialogResultListener;
		
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.infodialog);

		et_nick_name = (EditText)findViewById(R.id.et_nick_name);
		btn_nick_name_submit = (Button)findViewById(R.id.btn_nick_name_submit); 
		btn_nick_name_submit.setOnClickListener(this);
		
		setTitle("Nick Name");
		
		if(App.nickname !=null) et_nick_name.setText(App.nickname);	
		
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == btn_nick_name_submit)
		{
			// An empty name only shows a toast and sends no request.
			if(et_nick_name.getText().toString().isEmpty()) Toast.makeText(context,
					"Enter Nick Name",Toast.LENGTH_SHORT).show();
			
			else new Loader(this,Task.profile, false).execute();	
		}

	}

	@Override
	public void onPreExecute(Task task) {

	}

	@Override
	public void doInBackground(Task task) throws Exception {
		
		dataResult = App.dataServiceGame.Profile(task,et_nick_name.getText().toString());	
	}

	@Override
	public void onPostExecute(Task task) {
		
		// On a false status the dialog stays open with the text kept, so the user can submit
		// again.
		if(dataResult.Status == true)
		{
			App.setNickName(et_nick_name.getText().toString());
			App.getNickName();
			dismiss();
		}		
	}

}
