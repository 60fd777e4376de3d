/*
 * Holds one statistic's label and its value, as text, in each of five formats: Test, ODI, T20,
 * first-class and List A.
 */
package com.pi.entity;

import java.io.Serializable;

public class PlayerStateRecord implements Serializable {

	
	private static final long serialVersionUID = 2002L;
	public String stat_title="";
	public String list_a_val="";
	public String test_val;
	public String odi_val;
	public String t20_val;
	public String fc_val;
	
	public PlayerStateRecord() {
	}

	/**
	 * list_a_val comes last here although it is declared first; PlayerProfile.getstat depends on
	 * this order.
	 */
	public PlayerStateRecord(String stat_title, String test_val,
			String odi_val, String t20_val, String fc_val, String list_a_val) {
		super();
		this.stat_title = stat_title;
		this.test_val = test_val;
		this.odi_val = odi_val;
		this.t20_val = t20_val;
		this.fc_val = fc_val;
		this.list_a_val = list_a_val;
	} 
	
	
	
}
