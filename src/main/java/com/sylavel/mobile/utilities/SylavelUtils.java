package com.sylavel.mobile.utilities;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sylavel.mobile.R;
import com.sylavel.mobile.constants.SylavelConstants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

/**
 *  Collection of utility methods that are used throughout the app.
 */
public class SylavelUtils {

    //----------------------------------------------------
    //  BASIC METHODS
    //----------------------------------------------------

    /**
     * Validates if the fragment identified by tag is the top entry of the activity's back stack.
     *
     * @param activity Activity you are checking
     * @param tag Fragment tag.
     * @return true if the fragment is active, false otherwise.
     */
    public static boolean thisFragmentIsCurrent(Activity activity, String tag) {

        boolean result = false;
        if (activity != null){

            FragmentManager fragmentManager = activity.getFragmentManager();
            int backStackEntryCount = fragmentManager.getBackStackEntryCount();

            // Index of the top entry. An empty back stack gives -1, and the result stays false.
            int index = backStackEntryCount-1;
            if(index > -1) {


                if(fragmentManager.getBackStackEntryAt(index).getName().equals(tag)) {

                    result = true;

                }

            }

        }

        return result;

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    //----------------------------------------------------
    //  UNIVERSAL IMAGE LOADER
    //----------------------------------------------------

    public static void initImageLoader(Context context) {

        // ImageLoader is a process-wide singleton. Later calls keep the first configuration and
        // skip this block.
        if(!ImageLoader.getInstance().isInited()) {


            // The same placeholder covers loading, failed and empty-URI states.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.image_placeholder)
                    .showImageForEmptyUri(R.drawable.image_placeholder)
                    .showImageOnLoading(R.drawable.image_placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true);

            // Priority is NORM_PRIORITY - 2, which is 3. LIFO loads the most recently requested
            // images first. Only one size per URI is kept in memory, and disk files are named by
            // the MD5 of the URI.
            ImageLoaderConfiguration.Builder imageBuilder =
                    new ImageLoaderConfiguration.Builder(context)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .threadPoolSize(2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(10 * 1024 * 1024)    //  10 MiB
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .defaultDisplayImageOptions(builder.build());


            ImageLoaderConfiguration config = imageBuilder.build();
            ImageLoader.getInstance().init(config);

        }

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    //----------------------------------------------------
    //  FLAG RESOURCES
    //----------------------------------------------------

    /**
     * Get the tag of the country code, and translate that into the full name of the country
     *
     * @param countryCode The region code to be displayed
     *
     * @return The proper name of the country
     */
    public static String getFullCountryString(String countryCode) {

        // Null is treated like an empty code rather than throwing.
        if(countryCode == null) {
            countryCode = "";
        }

        // The code is used as both language and country. Only the country part affects
        // getDisplayCountry(), which is shown in the default locale. For example, "fr" becomes
        // Locale("fr", "FR").
        Locale loc = new Locale(countryCode, countryCode.toUpperCase());
        return loc.getDisplayCountry();

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    /**
     * Determine the flag resource ID from the user's region
     *
     * @param countryCode The region code
     *
     * @return the int resource ID of the corresponding flag, or -1 if there is none
     */
    public static int getCountryFlagResourceID(String countryCode) {

        if(countryCode == null) {
            countryCode = "";
        }

        // These six checks compare case-sensitively against uppercase codes, so "US" matches but
        // "us" does not. The four checks below uppercase the input first, so "au" still matches.
        if(Locale.US.getCountry().equals(countryCode)) {

            return R.drawable.ic_flag_united_states;

        } else if(Locale.UK.getCountry().equals(countryCode)) {

            return R.drawable.ic_flag_united_kingdom;

        } else if(Locale.FRANCE.getCountry().equals(countryCode)) {

            return R.drawable.ic_flag_france;

        } else if(Locale.GERMANY.getCountry().equals(countryCode)) {

            return R.drawable.ic_flag_germany;

        } else if(Locale.JAPAN.getCountry().equals(countryCode)) {

            return R.drawable.ic_flag_japan;

        } else if(Locale.CANADA.getCountry().equals(countryCode)) {

            return R.drawable.ic_flag_canada;

        } else if("AU".equals(countryCode.toUpperCase())) {

            return R.drawable.ic_flag_australia;

        } else if("IE".equals(countryCode.toUpperCase())) {

            return R.drawable.ic_flag_ireland;

        } else if("NZ".equals(countryCode.toUpperCase())) {

            return R.drawable.ic_flag_new_zealand;

        } else if("ZA".equals(countryCode.toUpperCase())) {

            return R.drawable.ic_flag_south_africa;

        } else {
            // -1 is not a resource id, so callers must check for it before using the result.
            return SylavelConstants.NO_COUNTRY;

        }

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    //----------------------------------------------------
    //  DATE / TIME METHODS
    //----------------------------------------------------


    public static Date parse8601(String ds8601) {

        // The input must be non-null. An empty or unparseable string returns null.
        java.util.Date d = null;
        if (ds8601.length() > 0) {
            String new_ds8601 = ds8601;

            // A new SimpleDateFormat is built on each call because instances are not thread-safe.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            // A colon means a date-time. A trailing "Z" is rewritten to "GMT-00:00", a general
            // time zone that the Z pattern letter accepts, so "...:ssZ" becomes "...:ssGMT-00:00".
            if (ds8601.contains(":")) {
                if (new_ds8601.endsWith("Z")) {
                    new_ds8601 = new_ds8601.substring(0, new_ds8601.length() - 1) + "GMT-00:00";
                }
            } else {
                // Without a colon the value is read as a date only, at midnight in the default
                // time zone.
                simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
            }

            try {
                d = simpledateformat.parse(new_ds8601);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

        }
        return d;

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++




    //----------------------------------------------------
    //  FILE UTILITY METHODS
    //----------------------------------------------------


    /* CHECK FOR DIR, CREATE IF NEEDED */
    public static boolean validDir(String p) {

        boolean ok = true;

        try {

            File f = new File(p);
            if (!f.exists()) {
                // Also creates any missing parent directories.
                ok = f.mkdirs();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            ok = false;
        }

        return ok;

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    /* SAVE FILE */
    public static int fileSave(String fp, String tx) {

        // Returns 0 on success and -1 on any exception. Text is encoded with the platform default
        // charset.
        int i = 0;
        try {

            byte[] array = tx.getBytes();
            ByteArrayInputStream in = new ByteArrayInputStream(array);
            FileOutputStream out = new FileOutputStream(fp);
            // The buffer is exactly the array's length, so one read copies every byte.
            byte[] buff = new byte[array.length];

            in.read(buff, 0, buff.length);

            out.write(buff, 0, array.length);
            out.flush();
            out.close();

        } catch (Exception e) {
            i = -1;
        }

        return i;

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    /* Read file and return text */
    public static String getFile(String fn) {

        // Returns "" when the file is missing or any read fails. An empty file makes readIN return
        // null, and the resulting exception lands in the last catch.
        String text = "";

        if(fileExist(fn)) {

            try {

                InputStream inputStream = readIN(fn);

                // available() is taken as the whole file size, and the bytes are decoded with the
                // default charset.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                text = new String(buffer);

            }

            catch (FileNotFoundException e) {

                Log.d("FileUtils getFile", "FAIL: File not found " + fn );

            }

            catch (IOException e) {

                Log.d("FileUtils getFile", "FAIL: IO ERROR " + fn );

            }

            catch (Exception e) {

                Log.d("FileUtils getFile", "FAIL: ? " + fn );

            }

        }

        return text;

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++




    /* Read asset file and return text */
    public static String getAssetFile(Context context, String fn) {

        String text = "";

        try {

            InputStream inputStream = context.getAssets().open(fn);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            text = new String(buffer);

        }

        catch (FileNotFoundException e) {

            Log.d("FileUtils", "FAIL: File not found " + fn );

        }

        catch (IOException e) {

            Log.d("FileUtils", "FAIL: IO ERROR " + fn );

        }

        catch (Exception e) {

            Log.d("FileUtils", "FAIL: ? " + fn );

        }

        return text;

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    /* Open a non-empty file for reading, null otherwise */
    public static FileInputStream readIN(String di) {

        FileInputStream fs = null;
        File f = new File(di);

        // A missing file also has length 0, so both missing and empty files return null.
        if (f.length() > 0) {

            try {
                fs = new FileInputStream(f);
            } catch (Exception e) {}

        }

        return fs;

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    public static boolean fileExist(String fp) {

        File f = new File(fp);
        return f.exists();

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++



    /**
     * Method to convert a stream into a String data type.
     * The stream is closed inside this method.
     *
     * @param inputStream Stream to be converted.
     * @return String representation of the stream.
     */
    public static String convertStreamToString(InputStream inputStream) {

        StringBuilder stringBuilder = new StringBuilder();

        if (inputStream != null) {

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            try {

                String line;

                // readLine() drops line terminators, so "a\nb" becomes "ab".
                while ((line = reader.readLine()) != null) {

                    stringBuilder.append(line);

                }

            } catch (IOException e) {

                Timber.e(e, "Error reading stream");

            } finally {

                try {
                    // The caller's stream is closed on both success and read failure.
                    inputStream.close();
                } catch (IOException e) {

                    Timber.e(e, "Error closing stream");

                }

            }

        }

        return stringBuilder.toString();

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    //----------------------------------------------------
    //  APP VERSION
    //----------------------------------------------------

    public static String getAppVersion(Context context) {

        // If the lookup fails, both values stay empty and the string is still formatted.
        String versionName = "";
        String versionCode = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pInfo.versionName;
            versionCode = String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The appversion string takes the version name, then the code.
        return context.getString(R.string.appversion, versionName, versionCode);

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++


    //----------------------------------------------------
    //  DATE FORMATTING
    //----------------------------------------------------

    /**
     *  Creates a string that allows us to see how long ago
     *  a comment was posted
     *  True long versus false is the short version
     *  @param commentPublishedDate the date the comment was published
     *  @param resources the application resources, used for translation
     *  @param isLongDate whether or not the date should be in long or short format.
     */
    public static String getPublishDate(DateTime commentPublishedDate, Resources resources, boolean isLongDate) {

        String formattedtDate;
        long currentTime = System.currentTimeMillis();

        //  The date this comment was posted in milliseconds
        long postDate = commentPublishedDate.getMillis();

        //  How much time has elapsed
        long differenceInTime = currentTime - postDate;

        //  The number of milliseconds in one each of a second, minute, hour, and day
        long oneSecond = 1000;
        // One minute is 60,000 ms, one hour 3,600,000 ms, and one day 86,400,000 ms.
        long oneMinute = oneSecond * 60;
        long oneHour = oneMinute * 60;
        long oneDay = oneHour * 24;

        // A publish time in the future gives a negative difference and lands in this branch.
        if(differenceInTime < oneHour) {

            //  If the time that has elapsed is less than one hour
            //  display minutes.

            long timeInMinutes = differenceInTime / oneMinute;
            // Integer division truncates, so 119 seconds shows as 1 minute. In every relative
            // branch the count is below 60, 24 or 7, so the int casts cannot overflow.
            if(isLongDate) {

                formattedtDate = resources.getQuantityString(R.plurals.minutes_since_format_long, (int)timeInMinutes, (int) timeInMinutes);

            } else {

                formattedtDate = String.format(resources.getString(R.string.minutes_since_format), timeInMinutes);

            }

        } else if(differenceInTime < oneDay) {

            //  If the time that has elapsed is less than 1 day,
            //  display hours

            long timeInHours = differenceInTime / oneHour;

            if(isLongDate) {

                formattedtDate = resources.getQuantityString(
                        R.plurals.hours_since_format_long,
                        (int)timeInHours,
                        (int)timeInHours);

            } else {

                formattedtDate = String.format(resources.getString(R.string.hours_since_format), timeInHours);

            }

        }  else if(differenceInTime < 7*oneDay) {

            //  If the time that has elapsed is less than 7 days,
            //  display number of days

            long timeInDays = differenceInTime / oneDay;

            if(isLongDate) {

                formattedtDate = resources.getQuantityString(R.plurals.days_since_format_long, (int)timeInDays, (int)timeInDays);

            } else {

                formattedtDate = String.format(resources.getString(R.string.days_since_format), timeInDays);

            }

        } else if(differenceInTime < 365*oneDay) {

            //  If the time that has elapsed is less than a year,
            //  (but at least 7 days)
            //  display the date without the year format

            DateTimeFormatter formatter = DateTimeFormat.forPattern(
                    isLongDate ? resources.getString(R.string.comment_publish_date_subyear_format_long)
                            : resources.getString(R.string.comment_publish_date_subyear_format));

            //  need to add text if this is long date
            String title = isLongDate ? resources.getString(R.string.new_comments_long_date) + " " : "";

            // Joda prints in the DateTime's own zone, not necessarily the device zone.
            formattedtDate = title + formatter.print(commentPublishedDate);

        } else {

            //  If the difference in time is greater than 1 year, display date
            DateTimeFormatter formatter = DateTimeFormat.forPattern(
                    isLongDate ? resources.getString(R.string.comment_publish_date_year_format_long)
                            : resources.getString(R.string.comment_publish_date_year_format));

            //  need to add text if this is long date
            String title = isLongDate ? resources.getString(R.string.new_comments_long_date) + " " : "";

            formattedtDate = title + formatter.print(commentPublishedDate);

        }

        return formattedtDate;

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++



    //----------------------------------------------------
    //  EXTRANEOUS METHODS
    //----------------------------------------------------

    /**
     * Set up the standard Sylavel Feedback info string for use in emails.
     *
     * @param activity activity used to read resources and the app version
     * @param user user name to include
     * @return the feedback info string
     */
    public static String getFeedbackInfoString(Activity activity, String user) {

        String app = getAppVersion(activity);

        String os = activity.getString(R.string.androidversion, Build.VERSION.RELEASE);

        String dev = activity.getString(R.string.device, Build.MANUFACTURER, Build.MODEL);

        String username = activity.getString(R.string.feedback_username, user);

        // The feedback body takes app version, OS, device and username, in that order.
        return activity.getString(R.string.feedback_email_body, app, os, dev, username);

    }   //  +++++++++++++++++++++++++++++++++++++++++++++++








}
