/*
 * Holds a picture with its pname, stext and platform, plus a boolean cb1, which is the only field
 * that can change after construction.
 */
package com.garvitor.tennissocial.models;

public class PlayerPics {
    private String pname;
    private String stext;
    private String platform;
    private String pic;
    private boolean cb1;

    public PlayerPics(String pname, String stext, String platform, String pic, boolean cb1) {
        this.pname = pname;
        this.stext = stext;
        this.platform = platform;
        this.pic = pic;
        this.cb1 = cb1;
    }

	public String getTpname() {
		return pname;
	}

	public String getTpic() {
		return pic;
	}
	
	public String getTstext() {
		return stext;
	}

	public String getTplatform() {
		return platform;
	}
	
	/**
	 * Joins stext and platform, so "x" and "Instagram" give "x_Instagram".
	 */
	public String getTprefname() {
		return stext + "_" + platform;
	}
	
	/**
	 * cb1 starts at the constructor's value and changes only through setCb1.
	 */
	public boolean getCb1() {
		return cb1;
	}

	public void setCb1(boolean state){
		this.cb1 = state;
	}			
}
