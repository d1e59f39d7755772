/*
 * Shows the about screen and turns its three buttons into outside actions: two open fixed web
 * pages, and the third composes a feedback email through ActionHelper. onCreate must run first,
 * because it both wires the buttons to onClick and creates the helper that onClick uses. onStart
 * and onStop bracket the time the screen is visible with the UiUtils Flurry session calls.
 */
package tw.com.telvitro;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import tw.com.telvitro.services.ActionHelper;
import tw.com.telvitro.ui.UiUtils;

public class About
  extends Activity
  implements View.OnClickListener
{
          /**
           * Created in onCreate and used by every button case in onClick, so it is null until
           * onCreate has run.
           */
          private ActionHelper contactHelper;

          public void onClick(View view)
          {
                  // Dispatches on the id of the clicked view; any id other than the three buttons
                  // wired in onCreate reaches default and does nothing.
                  switch (view.getId())
                  {
                          case R.id.btnfacebook:
                                  this.contactHelper.openUrl("http://www.facebook.com/ScannerPage");
                                  return;
                          case R.id.btntwitter:
                                  // Falls through to default, whose return ends the method.
                                  this.contactHelper.openUrl("http://www.twitter.com/Scanner");
                          default:
                          {
                                  return;
                          }
                          case R.id.btnfeedback:
                                  String feedBackSubject = "Scanner for Android Feedback";
                                  String version = "";
                                  try
                                  {
                                          // Reads the app's versionName with no extra flags; if
                                          // the lookup throws NameNotFoundException, the empty
                                          // catch leaves version as an empty string, so the body
                                          // then reads "Scanner v " with nothing after it.
                                          version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0x0).versionName;
                                  }
                                  catch (PackageManager.NameNotFoundException nameNotFoundException)
                                  {
                                  }
                                  // Builds the mail body as two empty lines, then one line each
                                  // for the version, for the device model with its Android
                                  // release, and for the os.version property. For example, version
                                  // 2.1 on model X with release 4.0 gives two blank lines, then
                                  // "Scanner v 2.1", then "X, Android 4.0", then "OS Version:"
                                  // plus the property.
                                  StringBuffer body = new StringBuffer();
                                  body.append(System.getProperty("line.separator"));
                                  body.append(System.getProperty("line.separator"));
                                  TelviTroApplication.getInstance();
                                  TelviTroApplication.isDebug();
                                  body.append("Scanner v ").append(version + System.getProperty("line.separator"));
                                  body.append(Build.MODEL + ", Android " + Build.VERSION.RELEASE + System.getProperty("line.separator"));
                                  body.append("OS Version:" + System.getProperty("os.version"));
                                  String address = "service@scanner.example";
                                  this.contactHelper.sendMail(address, feedBackSubject, body.toString());
                  }
          }

          protected void onCreate(Bundle savedInstanceState)
          {
                  super.onCreate(savedInstanceState);
                  // The layout must be set before the findViewById calls below, or they would find
                  // no buttons.
                  this.setContentView(R.layout.about);
                  this.findViewById(R.id.btnfacebook).setOnClickListener(this);
                  this.findViewById(R.id.btntwitter).setOnClickListener(this);
                  this.findViewById(R.id.btnfeedback).setOnClickListener(this);
                  this.contactHelper = new ActionHelper(this);
          }

          protected void onStart()
          {
                  super.onStart();
                  // Paired with endFlurrySession in onStop, so each visible period opens and
                  // closes one session.
                  UiUtils.startFlurrySession(this);
          }

          protected void onStop()
          {
                  super.onStop();
                  UiUtils.endFlurrySession(this);
          }
  }
