/*
 * Gathers static helpers shared across the app: preference access, a connectivity check, themed
 * modal dialogs, favorite toggling through SqliteWrapper, plain-text recipe sharing, external
 * storage figures formatted by bytesToHuman, resolving content URIs to file paths, and a multipart
 * POST of a recipe to the server under BASE_URL. doFileUpload calls getRealPathFromURI to decide
 * whether the image goes up as a file part or as a text value. TestConnection keeps its manager
 * and network info in static fields that each call overwrites. loginTask posts credentials off the
 * main thread through ServiceHandler while a non-cancelable progress dialog is shown.
 */
package rennotro.micocina.classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;

import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import rennotro.micocina.R;

public class GlobalUtilities {
    public final static String  BASE_URL = "http://www.cookbook.example/micocina/";
    public final static int SELECT_PICTURE = 1;
    public static final int CAPTURE_ID = 2;
    public static final int RECIPE_WITH_CAPTURE = 3;
    public static final int INTENT_RECIPE_WITH_NEW = 1001;
    public static final int INTENT_RECIPE_WITH_LINK = 1002;
    public static final int INTENT_RECIPE_WITH_CAPTURE = 1003;
    public static final String LIST_TYPE = "0";
    public static final String GRID_TYPE = "1";

    /**
     * Evaluated once, when the class is first loaded, from the external storage root; the trailing
     * slash lets callers append a file name directly.
     */
    public static final String PATH_BACKUPS = Environment.getExternalStorageDirectory().toString()+ "/Recipes_Backup/";

    /**
     * Each call returns a fresh editor on the default preferences; edits take effect only after
     * the caller calls commit or apply on it.
     */
    public static SharedPreferences.Editor editSharePrefs(Context con)
    {
        return getPrefs(con).edit();
    }
    public static SharedPreferences getPrefs(Context con)
    {
        return PreferenceManager.getDefaultSharedPreferences(con);
    }
    /**
     * Static state written by every TestConnection call, so concurrent callers overwrite each
     * other's values.
     */
    static ConnectivityManager connectivityManager;
    static NetworkInfo wifiInfo, mobileInfo;
    /**
     * Reports true when either the Wi-Fi or the mobile network info says connected. The mobile
     * info is only read when Wi-Fi is not connected. If that info is null because the device lacks
     * the network type, the resulting exception is caught and the method reports false.
     */
    public static Boolean TestConnection(Context con){
        try {
            connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo.isConnected() || mobileInfo.isConnected()) {
                return true;
            }else{
                return false;
            }
        } catch(Exception ex) {
           return false;
        }
    }

    /**
     * Only configures the dialog with two buttons and the app colours; the caller still attaches
     * button click listeners and calls show().
     */
    public static NiftyDialogBuilder showDialog(final Context con,String button1text,String button2text,String title, String message,int icon)
    {
        final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(con);
        // A zero icon id falls back to the launcher icon, because 0 is not a valid resource id.
        if(icon == 0)
            icon = R.mipmap.ic_launcher;
            dialogBuilder
                    .withTitle(title)
                    .withMessage(message)
                    .withTitleColor(con.getResources().getColor(R.color.buttons))
                    .withDividerColor(con.getResources().getColor(R.color.buttons))
                    .withMessageColor(con.getResources().getColor(R.color.textTitleColor))
                    .withDialogColor(con.getResources().getColor(R.color.colorPrimary))
                    .withButton1Text(button1text)
                .isCancelableOnTouchOutside(true)
                    .withIcon(con.getResources().getDrawable( icon ))
                    .withButton2Text(button2text)
                    .withEffect(Effectstype.SlideBottom)
                    .withDuration(500);

        return dialogBuilder;
    }
    /**
     * Uses the same styling as showDialog but with a single OK button that already dismisses the
     * dialog; the caller only needs to call show().
     */
    public static NiftyDialogBuilder showSimpleDialog(final Context con,String title, String message,int icon)//Configure simple dialog with button
    {
        final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(con);
        if(icon == 0)
            icon = R.mipmap.ic_launcher;

        dialogBuilder
                .withTitle(title)
                .withMessage(message)
                .withTitleColor(con.getResources().getColor(R.color.buttons))
                .withDividerColor(con.getResources().getColor(R.color.buttons))
                .withMessageColor(con.getResources().getColor(R.color.textTitleColor))
                .withDialogColor(con.getResources().getColor(R.color.colorPrimary))
                .withButton1Text("OK")
                .isCancelableOnTouchOutside(true)
                .withIcon(con.getResources().getDrawable( icon ))
                .withEffect(Effectstype.SlideBottom)
                .withDuration(500)
        .setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            dialogBuilder.dismiss();
            }
        });

        return dialogBuilder;
    }
    /**
     * Turns the check flag into 1 or 0 and stores it through SqliteWrapper.setFavorite, so sql
     * must already be open. An ID of 0 is skipped with no toast. The error toast appears only when
     * setFavorite returns -1.
     */
    public static void setFav(Context context,SqliteWrapper sql,int ID, Boolean check)//Set To fav With sqlliteConnection,IDRecipe,Check
    {
        int set=0;
        if(check)

            set=1;

        if(ID != 0)
            if(sql.setFavorite(ID,set) != -1 )
            {
                if(check)
                    Toast.makeText(context, "Set To favorites ", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(context, "Remove To favorites ", Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(context, "Problema al insertar datos", Toast.LENGTH_LONG).show();


            }
    }
    /**
     * Layout: name, a divider line, the ingredients label with the ingredients on the next line,
     * then the elaboration label with the text on the same line, an optional URL line, and a
     * footer. getUrl() must not return null, since isEmpty is called on it.
     */
    public static String shareRecipeText(Context con,Recipe rec)//build simple text with recipe for sharing
    {
        StringBuilder text = new StringBuilder();
        text.append(rec.getName());
        text.append("\n");
        text.append("-=-=-=-=-=-=-=-=-=-=");
        text.append("\n");
        text.append(con.getString(R.string.recipe_ingredients)+" :");
        text.append("\n");
        text.append(rec.getIngredients());
        text.append("\n");
        text.append(con.getString(R.string.recipe_elaboration)+" :");
        text.append(rec.getElaboration());
        text.append("\n");
        if(!rec.getUrl().isEmpty())
        {
            text.append(con.getString(R.string.recipe_url)+" :");
            text.append(rec.getUrl());
        }
        text.append("\n");
        text.append("Shared with "+con.getString(R.string.app_name));
        return text.toString();
    }
    /**
     * Uses the device time zone. The zero-padded, largest-unit-first layout makes these strings
     * sort in time order when compared as text.
     */
    public static String getDateTime()//Get time from device
    {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }
    /**
     * Returns total, free and used external storage, in that order, each formatted by
     * bytesToHuman. Each entry queries StatFs separately.
     */
    public static String[] getStorage()//Build string array with dev storage info
    {
        return new String[]{bytesToHuman(TotalMemory()),bytesToHuman(FreeMemory()),bytesToHuman(BusyMemory())};
    }
    public static long TotalMemory()
    {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath())  ;
        // The cast to long comes before the multiplication to avoid int overflow: 1,000,000 blocks
        // of 4096 bytes is 4,096,000,000, which is above the int maximum.
        return (long) statFs.getBlockCount() * statFs.getBlockSize()  ;
    }
    public static long FreeMemory()
    {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath())  ;
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize() ;
    }
    public static long BusyMemory()
    {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath())  ;
        long Total = (long) statFs.getBlockCount() * statFs.getBlockSize()  ;
        long Free  = (long) statFs.getAvailableBlocks() * statFs.getBlockSize() ;
        // Free counts only the blocks available to apps, so any blocks the filesystem reserves are
        // reported as used.
        return Total - Free ;
    }
    /**
     * Picks the largest unit that size reaches and divides by it. For example, 1536 is at least Kb
     * and below Mb, so 1536/1024 = 1.5 gives "1.5 Kb", and 5,368,709,120 gives "5 Gb". Negative
     * sizes fall into the first branch.
     */
    public static String bytesToHuman (long size)//bytes To human readable
    {
        long Kb  = 1  * 1024;
        long Mb  = Kb * 1024;
        long Gb  = Mb * 1024;
        long Tb  = Gb * 1024;
        long Pb  = Tb * 1024;
        long Eb  = Pb * 1024;

        if (size <   Kb)                 return floatForm(        size     ) + " byte";
        if (size >=   Kb && size < Mb)   return floatForm((double)size / Kb) + " Kb";
        if (size >=   Mb && size < Gb)   return floatForm((double)size / Mb) + " Mb";
        if (size >=   Gb && size < Tb)   return floatForm((double)size / Gb) + " Gb";
        if (size >=   Tb && size < Pb)   return floatForm((double)size / Tb) + " Tb";
        if (size >=   Pb && size < Eb)   return floatForm((double)size / Pb) + " Pb";
        if (size >=   Eb)                return floatForm((double)size / Eb) + " Eb";

        return "???";
    }
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros, so 1.5 gives "1.5", 2.0 gives
     * "2" and 1.236 gives "1.24". The decimal separator follows the default locale.
     */
    public static String floatForm (double d)
    {
        return new DecimalFormat("#.##").format(d);
    }
    /**
     * Only MEDIA_MOUNTED counts as writeable; a read-only mount or a missing card gives false.
     */
    public static boolean isSDCardWriteable() {//Verificar si se puede escribir en el almacenamiento externo
        boolean writeable = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) writeable = true;
        return writeable;
    }
    /**
     * Asks the content resolver for the row behind the URI and reads its DATA column. When there
     * is no cursor, no DATA column (index -1) or no row, it falls back to the URI's own path. The
     * cursor is closed before returning.
     */
    public static String getRealPathFromURI(Uri contentURI,Context con) {
        Cursor cursor = con.getContentResolver().query(contentURI, null, null, null, null);
        String result;
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : contentURI.getPath();
            cursor.close();
        }
        return result;
    }
    /**
     * Sends the recipe fields as UTF-8 text parts to loaddata.php and returns the response body.
     * Any exception is logged and gives an empty string. The request runs on the calling thread;
     * on the main thread Android rejects the network call, which also ends in the catch.
     */
    public static String doFileUpload(Context con,String name,String cat,String time,String ing,String ela,String imgfile,String user) {
        ContentType TEXT_PLAIN = ContentType.create("text/plain", MIME.UTF8_CHARSET);
        String response_str = "";
        try {
            String urlString =BASE_URL+"class/loaddata.php";
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urlString);
            MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create();
            Charset chars = Charset.forName("UTF-8");
            reqEntity.setCharset(chars);

            StringBody nameRecipe = new StringBody(name,TEXT_PLAIN);
            StringBody catRecipe = new StringBody(cat,TEXT_PLAIN);
            StringBody timeRecipe = new StringBody(time,TEXT_PLAIN);
            StringBody ingRecipe = new StringBody(ing,TEXT_PLAIN);
            StringBody elaRecipe = new StringBody(ela,TEXT_PLAIN);
            StringBody userRecipe = new StringBody(user,TEXT_PLAIN);

            reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The part names, including "elaboracion" and "ingredientes", are the keys the
            // receiving script sees.
            reqEntity.addPart("name",nameRecipe);
            reqEntity.addPart("category",catRecipe);
            reqEntity.addPart("time",timeRecipe);
            reqEntity.addPart("elaboracion",elaRecipe);
            reqEntity.addPart("ingredientes",ingRecipe);
            reqEntity.addPart("user",userRecipe);

            // The literal text "null", not a Java null, means there is no image, and an empty
            // imgurl part is sent. Otherwise a URI that resolves to an existing local file is
            // uploaded as "imageUpload". Anything else, such as a web link, is sent unchanged as
            // imgurl text.
            if (imgfile.equals("null")){
                StringBody imgbod = new StringBody("", ContentType.TEXT_PLAIN);
                reqEntity.addPart("imgurl", imgbod);
            }
            else {
                String imgFile = getRealPathFromURI(Uri.parse(imgfile),con);
                File file1 = new File(imgFile);
                      if(file1.exists() && file1.isFile()) {
                          FileBody imgFileBod = new FileBody(file1);
                          reqEntity.addPart("imageUpload", imgFileBod);
                      } else {
                          StringBody imgbod = new StringBody(imgfile, ContentType.TEXT_PLAIN);
                          reqEntity.addPart("imgurl", imgbod);
                      }
            }
            post.setEntity(reqEntity.build());
            HttpResponse response = client.execute(post);
            HttpEntity resEntity = response.getEntity();
            response_str = EntityUtils.toString(resEntity);
            if (resEntity != null) {
                Log.i("RESPONSE",response_str);
            }
        } catch (Exception ex) {
            Log.e("Debug", "error: " + ex.getMessage(), ex);

        }
        return response_str;
    }
    /**
     * Shows a blocking progress dialog, posts params[0] as username and params[1] as pass to
     * login.php through ServiceHandler, and dismisses the dialog when done. The result is not used
     * here; callers read it by overriding onPostExecute (calling super so the dialog closes) or
     * through get().
     */
    public static class loginTask extends AsyncTask<String, Void, String> {
        ServiceHandler sh = new ServiceHandler();
        ProgressDialog pDialog;
        Context con;
        public loginTask(Context context) {
            con=context;
         }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(con);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected String doInBackground(String... params) {
                    // At least two params are required, or the array index throws on the
                    // background thread.
                    List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("username",params[0]));
                param.add(new BasicNameValuePair("pass",params[1]));
                return sh.makeServiceCall(GlobalUtilities.BASE_URL+"class/login.php", 2, param);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (pDialog.isShowing())
                    pDialog.dismiss();

            }
    }
}
