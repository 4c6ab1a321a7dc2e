/*
 * Opens the user's mail app through a mailto intent, optionally prefilled with a subject and a
 * body describing the app and device. getAppInfo fills shared static fields with the app name,
 * version and device details, and the create methods read those fields, so getAppInfo must run
 * first; each overload that builds text calls it itself. compose percent-encodes the parts into
 * the URI and starts the intent.
 */
package com.miteren.virtualdrumkit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public class EmailTasks {
	   /**
	    * Shared state read by the create methods; values from an earlier getAppInfo call remain
	    * until overwritten, and these defaults show when nothing has been read.
	    */
	   static String versionNumber = "unknown";
	   static Drawable icon = null;
	   static String appName = "unknown";
	   static String myDeviceModel = "";
	   static String myDeviceOs = "";
	   static String myDevice = "";
	   static String myDeviceBrand = "";

	   // fully populated email
	   public static void email(Context context, String emailTo, 
	                            String subject, String body) {
	      // Uses the caller's subject and body as given, without reading app info.
	      compose(context, emailTo, subject, body);
	   }
	   // email with subject based on get app info
	   public static void email(Context context, String emailTo, 
	                            String prefix) {
	      // The prefix feeds both texts, e.g. "Need Help" gives the subject "Need Help for
	      // <appName> <version>".
	      getAppInfo(context);
	      compose(context, emailTo, createSubjectText(prefix), 
	               createBodyText(prefix));
	   }
	   public static void email(Context context, String emailTo) {
	      getAppInfo(context);
	      compose(context, emailTo, createSubjectText(), createBodyText());
	   }
	   //User feedback
	   public static void email(Context context) {
	      getAppInfo(context);
	      compose(context, "feedback@app-maker.example", createSubjectText(), createBodyText());
	   }

		private static void compose(Context context, String emailTo, String subject, String body) {
			// A null subject leaves out both query parts, because the body is only appended inside
			// the subject branch. Each part is encoded, e.g. the subject "Need Help for App 1.0"
			// becomes Need%20Help%20for%20App%201.0.
			StringBuilder url = new StringBuilder("mailto:" + Uri.encode(emailTo));
			if (subject != null) {
				url.append("?subject=" + Uri.encode(subject));
				if (body != null) {
					url.append("&body=" + Uri.encode(body));
				}
			}
			String uri = url.toString();
			// ACTION_SENDTO with a mailto URI targets mail apps; if none is installed,
			// startActivity throws ActivityNotFoundException.
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO,
					Uri.parse(uri));
			context.startActivity(emailIntent);
		}
	   /**
	    * If the package lookup fails, the fields not yet reached keep their previous values,
	    * because the catch does nothing.
	    */
	   static void getAppInfo(Context context) {
	      try {
	         PackageManager packageManager = context.getPackageManager();
	         versionNumber = packageManager.getPackageInfo(
	                           context.getPackageName(), 0).versionName;
	         icon = packageManager.getApplicationIcon(context.getPackageName());
	         ApplicationInfo applicationInformation = 
	            packageManager.getApplicationInfo(context.getPackageName(), 
	                                                    0);
	         appName = (String)packageManager
	                     .getApplicationLabel(applicationInformation);
	         if (appName == null) {
	            appName = "unknown";
	         }
	         myDeviceModel = android.os.Build.MODEL;
	         myDeviceOs = System.getProperty("os.version");
	         myDevice = android.os.Build.DEVICE;
	         myDeviceBrand = android.os.Build.BRAND;
	      } catch (PackageManager.NameNotFoundException nnfe) {
	         // no action
	      }
	   }   
	   /**
	    * Same layout as the prefixed version, with "User Feedback" as the fixed first line.
	    */
	   static String createBodyText() {
	      String bodyText = "";
	      bodyText += "User Feedback for :" + "\n";
	      bodyText += "App Name : " + appName + "\n";
	      bodyText += "App Version No : " + versionNumber + "\n";
	      bodyText += "Device : " + myDevice + "\n";            
	      bodyText += "Device Model : " + myDeviceModel + "\n";
	      bodyText += "OS Version : " + myDeviceOs + "\n";
	      bodyText += "Device Brand : " + myDeviceBrand + "\n";
	      return bodyText;
	   }
	   
	   static String createBodyText(String rowText) {
	      String bodyText = "";
	      bodyText += rowText + " for :" + "\n";
	      bodyText += "App Name : " + appName + "\n";
	      bodyText += "App Version No : " + versionNumber + "\n";
	      bodyText += "Device : " + myDevice + "\n";            
	      bodyText += "Device Model : " + myDeviceModel + "\n";
	      bodyText += "OS Version : " + myDeviceOs + "\n";
	      bodyText += "Device Brand : " + myDeviceBrand + "\n";
	      return bodyText;
	   }
	   
	   static String createSubjectText() {
	      return "User Feedback for " + appName + " " + versionNumber;
	   }
	   
	   /**
	    * For example, the prefix "Suggestion" with appName X and version 1.2 gives "Suggestion for
	    * X 1.2".
	    */
	   static String createSubjectText(String rawText) {
	      return rawText + " for " + appName + " " + versionNumber;
	   }
	}
