/*
 * Plain holder of five package-private string fields, all null until assigned.
 */
package com.pi.entity;

public class Like {

	String like_by;
	String like_type;
	String like_text;
	String like_on;
	String like_count;
}
