package com.message.phone8.os11.utils;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.message.phone8.os11.dialog.NotResigterDialogBlur;
import com.message.phone8.os11.manager.SharePreManager;
import com.message.phone8.os11.model.FontObjectModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Phone number, password, bitmap and store helpers.
 */
public class HelpUtils {

    /**
     * Dial code without "+" of the SIM country, else the network country; "" when unknown.
     */
    public static String getCountryZipCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager.getSimCountryIso();
        if (iso == null || iso.length() == 0) {
            iso = manager.getNetworkCountryIso();
        }
        if (iso == null || iso.length() == 0) {
            return "";
        }
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso.toUpperCase());
        return code == 0 ? "" : String.valueOf(code);
    }

    /**
     * The "+<country><number>" form: a local number takes the stored country code, one that
     * cannot be read as a phone number comes back unchanged.
     */
    public static String convertNumberToNothing(String number, Context context) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        String code = SharePreManager.getInstance(context).getCountryCodeWithPlus();
        try {
            String region = code.length() > 1 ? util.getRegionCodeForCountryCode(Integer.parseInt(code.substring(1))) : "ZZ";
            return util.format(util.parse(number, region), PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (Exception e) {
            return number;
        }
    }

    /**
     * True for the "+<country><number>" form, the only one the account keys use.
     */
    public static boolean checkPhoneNumber(String number) {
        return number != null && number.matches("\\+[1-9][0-9]{6,14}");
    }

    /**
     * The password as the users record keeps it: SHA-256 in hex of the password salted with the
     * record's number, so the record never holds the password itself.
     */
    public static String hashPassword(String numberPhone, String pass) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((numberPhone + ":" + pass).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Bitmap byteToBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap getBitmapFromAsset(Context context, String assetPath) {
        try {
            InputStream inputStream = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The device wallpaper at screen size, blurred; null when there is none.
     */
    public static Bitmap getWallpaperBlur(Context context) {
        Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
        if (drawable == null) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, metrics.widthPixels, metrics.heightPixels);
        drawable.draw(new Canvas(bitmap));
        return SoundAndImageUtils.blur(bitmap, 20);
    }

    /**
     * The top band of the wallpaper, screen wide and heightPx high.
     */
    public static Bitmap getBitmapToPopup(Context context, Bitmap wallpaper, int heightPx) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = wallpaper.getHeight() * width / wallpaper.getWidth();
        Bitmap scaled = Bitmap.createScaledBitmap(wallpaper, width, height, true);
        return Bitmap.createBitmap(scaled, 0, 0, width, Math.min(heightPx, height));
    }

    public static boolean isSimSupport(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static void showDialogFree(FragmentManager fragmentManager, String message) {
        NotResigterDialogBlur.newInstance(message).show(fragmentManager, "free");
    }

    /**
     * The store page of the package: the store app first, else the web page.
     */
    public static void openAppPro(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * One model per file of the asset folder, by bare file name.
     */
    public static List<FontObjectModel> prepareFont(Context context, String assetFolder) {
        List<FontObjectModel> list = new ArrayList<>();
        try {
            for (String name : context.getAssets().list(assetFolder)) {
                list.add(new FontObjectModel(name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return list;
    }
}
