/*
 * Holds a pname, sname and platform with a boolean cb1, the only field that has a setter.
 */
package com.garvitor.tennissocial.models;

public class Players {
    private String pname;
    private String sname;
    private String platform;
    private boolean cb1;

    public Players(String pname, String sname, String platform, boolean cb1) {
        this.pname = pname;
        this.sname = sname;
        this.platform = platform;
        this.cb1 = cb1;
    }

	public String getTpname() {
		return pname;
	}

	public String getTsname() {
		return sname;
	}

	public String getTplatform() {
		return platform;
	}
	
	/**
	 * Joins sname and platform with '_', so "a" and "b" give "a_b"; unlike PlayerPics, this uses
	 * sname rather than stext.
	 */
	public String getTprefname() {
		return sname + "_" + platform;
	}
	
	public boolean getCb1() {
		return cb1;
	}

	public void setCb1(boolean state){
		this.cb1 = state;
	}			
}
