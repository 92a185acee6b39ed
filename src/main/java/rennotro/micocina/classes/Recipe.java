/*
 * A plain holder for one recipe row, with a getter and setter per field and no checks; each field
 * stays null or 0 until it is set.
 */
package rennotro.micocina.classes;

public class Recipe {
    /**
     * Stays 0 until the recipe is stored; the detail view treats an id of 0 as no stored recipe.
     */
    private int id;
    private String name;
    /**
     * A Uri string, or null when the recipe has no photo; views parse it with Uri.parse and hide
     * the image on null.
     */
    private String img;
    private String ingredients;
    private String elaboration;
    private String elaborationTime;
    /**
     * New recipes start with an empty string, because the editor calls isEmpty on this value.
     */
    private String url;
    private String dateTime;
    private int type;
    private int category;
    /**
     * 1 marks a favourite; the detail checkbox is ticked only for that value.
     */
    private int favorito;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getImg() {
        return img;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public String getIngredients() {
        return ingredients;
    }
    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }
    public String getElaboration() {
        return elaboration;
    }
    public void setElaboration(String elaboration) {
        this.elaboration = elaboration;
    }
    public String getElaborationTime() {
        return elaborationTime;
    }
    public void setElaborationTime(String elaborationTime) {
        this.elaborationTime = elaborationTime;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getDateTime() {
        return dateTime;
    }
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getCategory() {
        return category;
    }
    public void setCategory(int category) {
        this.category = category;
    }
    public int getFavorito() {
        return favorito;
    }
    public void setFavorito(int favorito) {
        this.favorito = favorito;
    }
}
