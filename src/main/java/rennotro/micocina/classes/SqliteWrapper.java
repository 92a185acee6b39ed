/*
 * Wraps a RecipesDB helper with insert, update, delete, count and listing operations on recipes.
 * open() must be called before any query method, because db stays null until then; close() closes
 * the helper's database. Query results are mapped to Recipe objects by column position in
 * table-creation order, and the integer columns are parsed from strings. Ordered listings take a
 * raw column name and sort descending, with DateTime as the default.
 */
package rennotro.micocina.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqliteWrapper {

    private SQLiteDatabase db;
    private Context con;
    private RecipesDB dbHelper;

    public  SqliteWrapper(Context context){
        con = context;
        dbHelper = new RecipesDB(context);
    }

    /**
     * getWritableDatabase may create or upgrade the file on first call, which runs
     * RecipesDB.onCreate or onUpgrade.
     */
    public  void open() throws SQLException{
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Throws a NullPointerException if open() has not been called yet.
     */
    public Boolean IsOpen()
    {
        return db.isOpen();
    }
    public  void close(){
        dbHelper.close();
    }
    public int getRecipesCount() {
        // Counts by fetching every row and reading the cursor size, so the cost grows with the
        // table; an empty table gives 0.
        String countQuery = "SELECT  * FROM " + RecipesDB.NAMETABLE;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count=cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * When no row has this id, an empty Recipe with default fields is returned rather than null.
     * The type, category and favorito columns must hold numbers: a NULL there makes parseInt
     * throw.
     */
    public Recipe SelectWithId(int id){
        String selectQuery = "SELECT * FROM " + RecipesDB.NAMETABLE+" WHERE "+RecipesDB.ID+"="+id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        Recipe rec = new Recipe();
        if (cursor != null && cursor.moveToFirst()) {
            rec.setId(Integer.parseInt(cursor.getString(0)));
            rec.setName(cursor.getString(1));
            rec.setImg(cursor.getString(2));
            rec.setIngredients(cursor.getString(3));
            rec.setElaboration(cursor.getString(4));
            rec.setElaborationTime(cursor.getString(5));
            rec.setUrl(cursor.getString(6));
            rec.setDateTime(cursor.getString(7));
            rec.setType(Integer.parseInt(cursor.getString(8)));
            rec.setCategory(Integer.parseInt(cursor.getString(9)));
            rec.setFavorito(Integer.parseInt(cursor.getString(10)));
        }
        cursor.close();
        return rec;
    }
    /**
     * Overwrites every column from rec; rec's own id is ignored in favour of the id argument.
     * Returns the number of rows changed, which is 0 when the id does not exist.
     */
    public long UpdateWithId(Recipe rec,int id){
        ContentValues values = new ContentValues();
        values.put(RecipesDB.NAMERECIPE, rec.getName());
        values.put(RecipesDB.IMAGERECIPE, rec.getImg());
        values.put(RecipesDB.INGREDIENTS, rec.getIngredients());
        values.put(RecipesDB.ELABORATION, rec.getElaboration());
        values.put(RecipesDB.ELABORATIONTIME, rec.getElaborationTime());
        values.put(RecipesDB.RECIPEURL, rec.getUrl());
        values.put(RecipesDB.RECIPEDATETIME, rec.getDateTime());
        values.put(RecipesDB.RECIPETYPE, rec.getType());
        values.put(RecipesDB.RECIPECATEGORY, rec.getCategory());
        values.put(RecipesDB.RECIPEFAVORITO, rec.getFavorito());
        return db.update(RecipesDB.NAMETABLE, values, RecipesDB.ID + " = ?",new String[] {String.valueOf(id) });
    }
    /**
     * Changes only the favorito column. A value of 1 makes the row show up in getFavorites, which
     * matches exactly 1.
     */
    public long setFavorite(int id,int value){
        ContentValues values = new ContentValues();
        values.put(RecipesDB.RECIPEFAVORITO,value);
        return db.update(RecipesDB.NAMETABLE, values, RecipesDB.ID + " = ?",new String[] {String.valueOf(id) });
    }
    /**
     * Returns the number of rows deleted, at most 1, since _id is the primary key.
     */
    public int DeleteWithId(int id){
        return db.delete(RecipesDB.NAMETABLE,RecipesDB.ID + " = ?",new String[] { String.valueOf(id) });
    }
    /**
     * _id is left out so SQLite assigns it. The return value is the new row id, or -1 if the
     * insert fails.
     */
    public long addRecipe(Recipe rec){
        ContentValues values = new ContentValues();
        values.put(RecipesDB.NAMERECIPE, rec.getName());
        values.put(RecipesDB.IMAGERECIPE, rec.getImg());
        values.put(RecipesDB.INGREDIENTS, rec.getIngredients());
        values.put(RecipesDB.ELABORATION, rec.getElaboration());
        values.put(RecipesDB.ELABORATIONTIME, rec.getElaborationTime());
        values.put(RecipesDB.RECIPEURL, rec.getUrl());
        values.put(RecipesDB.RECIPEDATETIME, rec.getDateTime());
        values.put(RecipesDB.RECIPETYPE, rec.getType());
        values.put(RecipesDB.RECIPECATEGORY, rec.getCategory());
        values.put(RecipesDB.RECIPEFAVORITO, rec.getFavorito());
        return db.insert(RecipesDB.NAMETABLE, null, values);
    }
    /**
     * ORDER is inserted as-is into the ORDER BY clause and must be a valid column name. null
     * selects DateTime, and sorting is descending.
     */
    public List<Recipe> getFavorites(String ORDER){
        if(ORDER==null)
            ORDER=RecipesDB.RECIPEDATETIME;
        List<Recipe> RecipeList=new ArrayList<Recipe>();
        String selectQuery = "SELECT * FROM " + RecipesDB.NAMETABLE+" WHERE "+RecipesDB.RECIPEFAVORITO+"=1 ORDER BY "+ORDER+" DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Recipe rec = new Recipe();
                rec.setId(Integer.parseInt(cursor.getString(0)));
                rec.setName(cursor.getString(1));
                rec.setImg(cursor.getString(2));
                rec.setIngredients(cursor.getString(3));
                rec.setElaboration(cursor.getString(4));
                rec.setElaborationTime(cursor.getString(5));
                rec.setUrl(cursor.getString(6));
                rec.setDateTime(cursor.getString(7));
                rec.setType(Integer.parseInt(cursor.getString(8)));
                rec.setCategory(Integer.parseInt(cursor.getString(9)));
                rec.setFavorito(Integer.parseInt(cursor.getString(10)));
                RecipeList.add(rec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return RecipeList;
    }
    /**
     * Uses the same row mapping as getFavorites but without the favorite filter; an empty table
     * gives an empty list.
     */
    public List<Recipe> getAllRecipes(String ORDER){
       if(ORDER==null)
           ORDER=RecipesDB.RECIPEDATETIME;
        List<Recipe> RecipeList=new ArrayList<Recipe>();
        String selectQuery = "SELECT * FROM " + RecipesDB.NAMETABLE+" ORDER BY "+ORDER+" DESC";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Recipe rec = new Recipe();
                rec.setId(Integer.parseInt(cursor.getString(0)));
                rec.setName(cursor.getString(1));
                rec.setImg(cursor.getString(2));
                rec.setIngredients(cursor.getString(3));
                rec.setElaboration(cursor.getString(4));
                rec.setElaborationTime(cursor.getString(5));
                rec.setUrl(cursor.getString(6));
                rec.setDateTime(cursor.getString(7));
                rec.setType(Integer.parseInt(cursor.getString(8)));
                rec.setCategory(Integer.parseInt(cursor.getString(9)));
                rec.setFavorito(Integer.parseInt(cursor.getString(10)));
                RecipeList.add(rec);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return RecipeList;
    }
}
