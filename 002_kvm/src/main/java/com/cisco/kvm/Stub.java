package com.cisco.kvm;

import com.avocent.nuova.kvm.Main;

import java.awt.Desktop;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

public class Stub {
	
	public static boolean showURL(String str) {		
		try {
			return showURL(new URL(str));
		} catch (Throwable ex) {
			ex.printStackTrace();
		}		
		return false;
	}
	
	public static boolean showURL(URL url ) {		
		try {
			Desktop.getDesktop().browse(url.toURI());
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(null, "The JRE installed on this machine doesn't support this feature");
		} 			
		return false;
	}
	
	public static void main(String[] args) {
		List<String> lParams = new ArrayList<String>(Arrays.asList(new String[] { 
				"kmport=2068", "vport=2068", "apcp=1","version=2", "sslv3=1", "autoEof=0" }));			
		if (args != null) {
			// Each argument holds comma-separated parameters, with '|' standing in for spaces
			for(String lInput: args) {
				String lOut = lInput.replace('|', ' ');
				String[] lTokens = lOut.split(",");
				for(String lToken : lTokens) {
					lParams.add(lToken);
				}
			}				
		}
		String lMain[] = lParams.toArray(new String[0]);
		for(String lDebug: lMain) {
			System.out.println(lDebug);
		}
		
	    Main.main(lMain);
	}
}
