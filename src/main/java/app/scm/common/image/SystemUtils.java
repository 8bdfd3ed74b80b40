/*
 * Static device and app helpers for contact photos, placing calls, restarting the app, package and
 * launch-activity lookups, and USB state. Also classifies the device by its bootloader string and
 * by the ro.csc sales and country properties. Each property check reads through reflection on
 * android.os.SystemProperties.get; on any failure the value is null and every code match is false.
 * isBootloaderMatch builds on firstChars, lastChars and isVersionAtLeast, and restartApp hands
 * newer platforms to ProcessKiller on a separate thread.
 */
package app.scm.common.image;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;

import app.scm.R;
import app.scm.main.ScmApplication;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

public class SystemUtils {

    /**
     * Returns null when the contact has no photo. Otherwise it decodes the stream and closes it in
     * finally, printing but ignoring a close failure.
     */
    public static Bitmap loadContactPhoto(Context context, long contactId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
                context.getContentResolver(), uri);
        if (input == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(input);
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Requires 0 <= num <= string.length(), or substring throws StringIndexOutOfBoundsException.
     * For example, lastChars("ABCDE", 3) gives "CDE".
     */
    public static String lastChars(String string, int num) {
        int length = string.length();
        String lastChars = string.substring(length - num, length);
        return lastChars;
    }

    /**
     * Build.VERSION.SDK is the API level as a string, hence parseInt. Below Froyo the package is
     * restarted at once. From Froyo on, a ProcessKiller thread polls and restarts it once the app
     * is in the background.
     */
    public static void restartApp(Context context) {
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
          ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
          activityMgr.restartPackage(context.getPackageName());
          } else {
          new Thread(new ProcessKiller(context), "Process Killer").start();
          }
    }

    /**
     * Does nothing when num is null or equals the R.string.unknown text. Otherwise it notifies
     * ScmApplication first, then starts ACTION_CALL with a tel: URI. The application context must
     * be a ScmApplication, or the cast throws ClassCastException.
     */
    public static void callNumber(Context context, CharSequence num) {
        if (num != null
                && !num.equals(context.getResources().getString(R.string.unknown))) {
            ((ScmApplication) context.getApplicationContext()).notifyPhoneEvent(num.toString());

            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
            context.startActivity(callIntent);
        }
    }

    /**
     * Unlike callNumber, num must not be null, because equals is called on it. flag adds
     * FLAG_ACTIVITY_NEW_TASK, which is required when starting the activity from a non-Activity
     * context.
     */
    public static void callNumberWithFlag(Context context, CharSequence num, boolean flag) {
        if (!num.equals(context.getResources().getString(R.string.unknown))) {

            ((ScmApplication) context.getApplicationContext()).notifyPhoneEvent(num.toString());

            Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));

            if (flag) {
                call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(call);
        }
    }
    
    /** Same as {@link #callNumberWithFlag}. */
    public static void dial(Context context, String num, boolean newTask) {
        callNumberWithFlag(context, num, newTask);
    }

    /**
     * Returns true unless the bootloader's first five characters match a known prefix and its last
     * three characters sort below that family's bound. Example: the factory string "I9300XXALE8"
     * has the matching prefix, and its ending "LE8" against "LFB" fails at 'E' < 'F', so it gives
     * false. An unrecognised prefix always gives true.
     */
    public static boolean isBootloaderMatch() {
        String value = android.os.Build.BOOTLOADER;
        String factoryVersion = "I9300XXALE8";

        String unifiedBootloader = "I9300XABLFB";
        // Build.BOOTLOADER must be at least five characters long, or firstChars and lastChars
        // throw.
        String valueName = firstChars(value, 5);
        String unifiedBootloaderName = firstChars(unifiedBootloader, 5);
        String factoryBootloaderName = firstChars(factoryVersion, 5);

        // The msp bound is the unified bootloader string, so both recognised prefixes are checked
        // against its last three characters.
        String mspVersion = unifiedBootloader;

        String dcmVersion = "SC06DOMALF6";
        String dcmVersionName = firstChars(dcmVersion, 5);

        String mspVersionLastLetters = lastChars(mspVersion, 3);
        String dcmVersionLastLetters = lastChars(dcmVersion, 3);
        String valueLastLetters = lastChars(value, 3);

        boolean result = true;

        if (unifiedBootloaderName.equals(valueName)
                || factoryBootloaderName.equals(valueName)) {
            result = isVersionAtLeast(valueLastLetters, mspVersionLastLetters);
        } else if (dcmVersionName.equals(valueName)) {
            result = isVersionAtLeast(valueLastLetters, dcmVersionLastLetters);
        }

        return result;
    }

    /**
     * Scans every installed application's package name in order and stops at the first match.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        boolean mIsInstalled = false;
        List<ApplicationInfo> list = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo app : list) {
            if (app.packageName.equals(packageName)) {
                mIsInstalled = true;
                break;
            }
        }
        return mIsInstalled;
    }

    /**
     * A lexicographic >= over the first three chars by char code; both strings need at least three
     * characters. A larger first or second char returns true and a smaller one returns false. Only
     * when the first two chars agree does the third decide: ("LFC","LFB") is true and
     * ("LEZ","LFB") is false.
     */
    public static boolean isVersionAtLeast(String version, String lowerBound) {
        char firstChar1 = version.charAt(0);
        char secondChar1 = version.charAt(1);
        char thirdChar1 = version.charAt(2);
        char firstChar2 = lowerBound.charAt(0);
        char secondChar2 = lowerBound.charAt(1);
        char thirdChar2 = lowerBound.charAt(2);
        boolean result = true;
        if (firstChar1 <= firstChar2) {
            if (firstChar1 == firstChar2) {
                if (secondChar1 <= secondChar2) {
                    if (secondChar1 == secondChar2) {
                        result = (thirdChar1 >= thirdChar2);
                    } else {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * The package must have a launcher activity. Otherwise getLaunchIntentForPackage returns null
     * and getComponent throws NullPointerException.
     */
    public static String getLaunchActivityName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        return intent.getComponent().getClassName();
    }

    /**
     * Requires 0 <= num <= string.length().
     */
    public static String firstChars(String string, int num) {
        return string.substring(0, num);
    }

    /**
     * Matches the sales code property against four values. If reflection fails, result is null and
     * every equals check is false.
     */
    public static boolean isChinaSalesCode() {
        String value = "ro.csc.sales_code";
        String result;

        try {
            final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            final Method get = SystemProperties.getDeclaredMethod("get",
                    new Class[] {
                        String.class
                    });
            result = (String) get.invoke(null, new Object[] {
                    value
            });
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return "CHN".equals(result) || "CHM".equals(result) || "CHU".equals(result)
                || "CTC".equals(result);
    }

    /**
     * Registering a null receiver only returns the current sticky USB_STATE broadcast, if any,
     * without subscribing to later ones. Its "connected" extra gives the answer, and the method
     * returns false when no such broadcast exists.
     */
    public static boolean isUsbConnected(Context mContext) {
        Intent intent;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.hardware.usb.action.USB_STATE");
        boolean usbConnected = false;
        if ((intent = mContext.registerReceiver(null, filter)) != null) {
            Log.d("Util", "Intent is sticky intent");
            usbConnected = intent.getExtras().getBoolean(
                    "connected");
            if (usbConnected) {
                Log.d("Util", "USB Connected");
            } else {
                Log.d("Util", "USB Not Connected");
            }
        } else {
            Log.d("Util", "Intent is not sticky intent");
        }

        return usbConnected;
    }
    
    /**
     * Same lookup as getLaunchActivityName, applied to this app's own package, with the same
     * null-intent precondition.
     */
    public static String getOwnLaunchActivityName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
        return intent.getComponent().getClassName();
    }
    
    /**
     * False when the property could not be read, since getCountryCode then returns null.
     */
    public static boolean isUsaCountry() {
        String countryCode = getCountryCode();
        return (countryCode != null && countryCode.equals("USA"));
    }

    /**
     * Returns the raw property value, or null if the reflective call fails.
     */
    public static String getCountryCode() {
        String value = "ro.csc.country_code";
        String result;

        try {
            final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            final Method get = SystemProperties.getDeclaredMethod("get",
                    new Class[] {
                        String.class
                    });
            result = (String) get.invoke(null, new Object[] {
                    value
            });
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Same reflective read as isChinaSalesCode, matched against a different set of four codes.
     */
    public static boolean isDcmSalesCode() {
        String value = "ro.csc.sales_code";
        String result;

        try {
            final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            final Method get = SystemProperties.getDeclaredMethod("get",
                    new Class[] {
                        String.class
                    });
            result = (String) get.invoke(null, new Object[] {
                    value
            });
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return "DCM".equals(result) || "KDI".equals(result) || "SBM".equals(result)
                || "XJP".equals(result);
    }

	/**
	 * Same reflective read, matched against two codes.
	 */
	public static boolean isMskSalesCode() {
        String value = "ro.csc.sales_code";
        String result;

        try {
            final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            final Method get = SystemProperties.getDeclaredMethod("get",
                    new Class[] {
                        String.class
                    });
            result = (String) get.invoke(null, new Object[] {
                    value
            });
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return "MSK".equals(result) || "SKT".equals(result);
	}

    /**
     * Same reflective read, matched against two codes.
     */
    public static boolean isMktSalesCode() {
        String value = "ro.csc.sales_code";
        String result;

        try {
            final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            final Method get = SystemProperties.getDeclaredMethod("get",
                    new Class[] {
                        String.class
                    });
            result = (String) get.invoke(null, new Object[] {
                    value
            });
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return "MKT".equals(result) || "KTT".equals(result);
	}

    /**
     * Same reflective read, matched against two codes.
     */
    public static boolean isMlgSalesCode() {
        String value = "ro.csc.sales_code";
        String result;

        try {
            final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            final Method get = SystemProperties.getDeclaredMethod("get",
                    new Class[] {
                        String.class
                    });
            result = (String) get.invoke(null, new Object[] {
                    value
            });
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return "MLG".equals(result) || "LGT".equals(result);
	}
}
