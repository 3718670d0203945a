/*
 * Starts outside activities for support actions: a support email with device and app details
 * appended, a URL opened in a viewer, and this app's market listing. Each launcher catches its own
 * failures and shows a toast instead of throwing. rateApp first targets one market app's
 * URL-handler component, and on any exception retries with a generic market: view intent. A store
 * launch that does not throw sets the gave_reputation preference, plus upgrade_user when
 * requested.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import me.alvanor.voicerecorder.App;
import me.alvanor.voicerecorder.R;

public class SupportIntents{
   public static void sendEmail(final Activity activity,final String subject){
      try{
         // ACTION_SENDTO with a mailto URI narrows handlers to email apps; no handler, or any
         // other failure, lands in the catch and shows the retry toast.
         Intent intent=new Intent(Intent.ACTION_SENDTO);
         intent.setData(Uri.parse("mailto:support@app.example"));
         intent.putExtra(Intent.EXTRA_SUBJECT,subject);
         // getHelpfulInfo catches its own errors and then returns an empty body.
         intent.putExtra(Intent.EXTRA_TEXT,getHelpfulInfo());
         activity.startActivity(intent);
      }
      catch(Exception e){
         Logger.error(e.toString());
         ToastHelper.show(activity.getString(R.string.common_error_try_again));
      }
   }

   private static void openMarketFallback(Activity activity,boolean upgradeUser){
      try{
         Uri link=Uri.parse("market://details?id="+activity.getPackageName());
         Intent marketIntent=new Intent(Intent.ACTION_VIEW,link);
         // NEW_TASK starts the market in its own task, separate from this activity's.
         marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         activity.startActivity(marketIntent);

         // Set only after startActivity returns without throwing; a failing upgrade_user write is
         // caught on its own, so it does not show the market-error toast.
         Preferences.putBoolean("gave_reputation",true);
         if(upgradeUser){
            try{
               Preferences.putBoolean("upgrade_user",true);
            }catch(Exception e){
               e.printStackTrace();
            }
         }
      }
      catch(Exception ex){
         ToastHelper.showMessage(activity.getString(R.string.error_failed_to_open_market));
      }
   }

   public static void openUrl(Activity activity,String url){
      Intent intent=new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      try{
         // A URL that no app can view makes startActivity throw, which shows the no-browser toast.
         intent.setData(Uri.parse(url));
         activity.startActivity(intent);
      }catch(Exception e){
         Logger.error(e.toString());
         ToastHelper.show(activity.getString(R.string.error_no_web_browser));
      }
   }

   private static boolean isBlank(String str){
      // Null, empty and whitespace-only strings all count as blank.
      return str==null||str.trim().length()==0;
   }

   public static void rateApp(Activity activity,boolean upgradeUser){
      // Returns without launching or writing preferences when the activity is unavailable.
      if(ActivityUtils.isActivityUnavailable(activity)){
         return;
      }

      try{
         String marketId="com.android.vending";
         PackageManager packageManager=activity.getPackageManager();
         // Returns null when the market package is not installed, so the next line throws and
         // control goes to the fallback.
         Intent intent=packageManager.getLaunchIntentForPackage(marketId);
         intent.setComponent(new ComponentName(marketId,"com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
         intent.setData(Uri.parse("market://details?id="+activity.getPackageName()));
         activity.startActivity(intent);

         Preferences.putBoolean("gave_reputation",true);
         if(upgradeUser){
            try{
               Preferences.putBoolean("upgrade_user",true);
            }catch(Exception e){
               e.printStackTrace();
            }
         }
      }
      catch(Exception e){
         // Any exception above, including from the preference writes, retries through the generic
         // market intent.
         openMarketFallback(activity,upgradeUser);
      }
   }

   private static String getDeviceModel(){
      String model=android.os.Build.MODEL;
      if(model!=null){
         // The \s* pattern strips all whitespace, e.g. "Model X 2" becomes "ModelX2".
         model=model.trim().replaceAll("\\s*","");
      }
      else{
         model="";
      }
      return model;
   }

   private static String getHelpfulInfo(){
      String helpfulInfo="";

      try{
         // The four leading newlines leave blank lines above the info block for the user's
         // message.
         helpfulInfo="\n\n\n\n"+
            "-- Helpful Info -- "+"\n"+
            "Device: "+getDeviceModel()+"\n"+
            "Android version: "+android.os.Build.VERSION.RELEASE+"\n"+
            "App version: "+getAppVersion(App.getAppContext(),App.getAppContext().getPackageName());
      }catch(Exception e){
         // Any exception while building the block leaves the result as the empty string.
         Logger.error(e.toString());
      }

      return helpfulInfo;
   }


   /**
    * Obtain the version name of the specified package.
    *
    * @param context     the {@link Context} to use.
    * @param packageName the name of the package to inspect.
    * @return the version name of the specified package. A value of {@code null}
    * is returned if the supplied package cannot be inspected.
    */
   private static String getAppVersion(Context context,String packageName){
      String version=null;
      // Blank names return null without asking the package manager.
      if(isBlank(packageName)){
         return null;
      }
      try{
         PackageInfo packageInfo=context.getPackageManager().getPackageInfo(packageName,0);
         if(packageInfo!=null){
            // versionName may itself be null; a not-found package is printed and null is returned.
            version=packageInfo.versionName;
         }
      }catch(PackageManager.NameNotFoundException e){
         e.printStackTrace();
      }
      return version;
   }

}
