package com.pi.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Group implements Serializable {

	public int groupid;
	public String groupname;
	/** The tournament of the group: team details show its table whatever tournament is current. */
	public int tournamentid;

	public Group(int groupid, String groupname) {
		super();
		this.groupid = groupid;
		this.groupname = groupname;
	}

	public static Group getGroupByJsonObject(JSONObject json_group) {
		if (json_group == null)
			return null;
		Group group = new Group(json_group.optInt("groupid"), json_group.optString("groupname"));
		group.tournamentid = json_group.optInt("tournamentid");
		return group;
	}
}
