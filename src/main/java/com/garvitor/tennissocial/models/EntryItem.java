/*
 * Holds one post's fields as final strings set only by the constructor, and derives display and
 * sharing text from them. smedia holds either a single value or several values separated by '|'.
 * Its first piece serves as the small picture and its second as the big one. getTshare uses
 * getTbigpic for Instagram posts.
 */
package com.garvitor.tennissocial.models;

import android.text.format.DateUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class EntryItem implements Serializable {
	
    public final String pname;
    public final String platform;
    public final String created;
    public final String stext;
    public final String profilepic;
    public final String smedia;
    public final String sname;
    public final String htmltext;

    /**
     * The parameter order puts stext before created, unlike the field order, so callers must pass
     * them in this order.
     */
    public EntryItem(String pname, String platform, String stext, String created, String profilepic, String smedia,
			String sname, String htmltext) {
		super();
		this.pname = pname;
		this.platform = platform;
		this.created = created;
		this.stext = stext;
		this.profilepic = profilepic;
		this.smedia = smedia;
		this.sname = sname;
		this.htmltext = htmltext;
	}
    
	public String getTstext() {
		return stext;
	}
	
	public String getTsmedia() {
		return smedia;
	}
	
	public String getTcreated() {
		return created;
	}

	public String getTplatform() {
		return platform;
	}
	
	public String getTsname() {
		return sname;
	}

	public String getTpname() {
		return pname;
	}
	
	public String getTprofilepic() {
		return profilepic;
	}
	
	/**
	 * Turns created, in "yyyy-MM-dd HH:mm:ss" form, into a span relative to now, such as "3 hours
	 * ago". A created that doesn't read as such is returned as it is.
	 */
	public String getRelDate() { 
        // created is a GMT timestamp
		SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dd.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date d = null;
		try {
			d = dd.parse(created);
		} catch (ParseException e) {
			e.printStackTrace();
			return created;
		}
		// The current time is read on every call, so the same item gives a different span later;
		// flag 0 asks for default formatting.
		CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(
														d.getTime(),new Date().getTime(),0);
	    return relativeTime.toString();

    }
	
	public String getTsmallpic() {

        // With no '|' present, the whole smedia is returned unchanged.
        String tsmallpic = smedia;
      // see if delimited by '|'
      // & will be 1st url in list
      if (smedia.contains("|")){
       // Limit -1 keeps trailing empty pieces, so "a|b" gives "a" and "|b" gives "".
       String[] picarray = smedia.split("\\|", -1);
       tsmallpic = picarray[0];
      }

      return tsmallpic;       		
	}
	
    public String getTbigpic() {
 
       String tlargepic = smedia;
      // see if delimited by '|'
      if (smedia.contains("|")){
       String[] picarray = smedia.split("\\|", -1);
       // Because smedia contains '|', the split yields at least two pieces, so index 1 exists;
       // "a|b|c" gives "b".
       tlargepic = picarray[1];
      }

      return tlargepic;       	    
    }	
	
	public String getTshare() {
		String apic = "";
		// A smedia of five or more characters is appended whole, including any '|' list.
		if (smedia.length() > 4) {
			apic = "\n\nclick to see image: " + smedia; 
		}
		// For Instagram this replaces the text set above with only the big picture, so smedia
		// "s|b" gives "click to see image: b".
		if (platform.equals("Instagram")) {
			apic = "\n\nclick to see image: " + getTbigpic();
		}
		return "A " + platform + " post from " + pname + " you might like:" +
			"\n\n" + stext + apic + "\n\n";
	}
}
