/*
 * Defines the single Recipes table and the column-name constants that SqliteWrapper builds its
 * queries from. The table is created on first open. On a version change it is dropped and
 * recreated, so the stored recipes are lost.
 */
package rennotro.micocina.classes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecipesDB extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "RecipesManager";
    private static final int DATABASE_VERSION = 1;

    public static String NAMETABLE = "Recipes";
    public static String ID = "_id";
    public static String NAMERECIPE = "Name";
    public static String IMAGERECIPE = "img";
    public static String INGREDIENTS = "Ingredientes";
    public static String ELABORATION = "Elaboration";
    public static String ELABORATIONTIME = "ElaborationTime";
    public static String RECIPEURL = "url";
    public static String RECIPEDATETIME = "DateTime";
    public static String RECIPETYPE = "type";
    public static String RECIPECATEGORY = "category";
    public static String RECIPEFAVORITO = "favorito";

    /**
     * This column order fixes the cursor positions 0 to 10 that SqliteWrapper reads by index. _id
     * as INTEGER PRIMARY KEY makes SQLite assign an id when an insert omits it.
     */
    private static String CREATETABLE = "CREATE TABLE "+NAMETABLE+
            "("+ID+" INTEGER PRIMARY KEY,"+NAMERECIPE+" TEXT, "+IMAGERECIPE+"  TEXT, "+
            INGREDIENTS+"  TEXT, "+ELABORATION+"  TEXT, "+ELABORATIONTIME+"  TEXT, "+
            RECIPEURL+"  TEXT, "+RECIPEDATETIME+"  TEXT, "+RECIPETYPE+" INTEGER,"+RECIPECATEGORY+
            " INTEGER,"+RECIPEFAVORITO+" INTEGER)";

    private Context con;

    public RecipesDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        con = context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATETABLE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Discards every stored recipe before recreating the table.
        db.execSQL("drop table if exists "+NAMETABLE);
        onCreate(db);
    }
}
