/*
 * Maps one row of the samples table through ORMLite: a fabric sample with name, picture, size,
 * timestamps, status and ownership. It also holds one boolean per pattern, color and material,
 * with a free-text field for each of those three groups. Designer, shop and storage are kept
 * twice, as free text and as foreign links to their own tables, and ClothDatabase's upgrade fills
 * the links from the text. Rows are read either by ORMLite through the no-arg constructor and
 * annotated fields, or by hand from a Cursor, which reads only a subset of the columns.
 */
package com.quametro.clothio.data;

import android.database.Cursor;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "samples")
public class Sample {
	/**
	 * Null until the row is inserted; ORMLite then writes the generated key back here.
	 */
	@DatabaseField(generatedId = true)
	private Long _id = null;

	@DatabaseField
	private String name;

	/**
	 * Stored as the Designer's id and may be null; after a plain query only that id is filled in.
	 */
	@DatabaseField(canBeNull = true, foreign = true)
	private Designer designerItem;

	/**
	 * Free-text designer name; the upgrade in ClothDatabase reads it to find or create the linked
	 * Designer row.
	 */
	@DatabaseField
	private String designer;

	@DatabaseField(canBeNull = true, foreign = true)
	private Shop shopItem;

	/**
	 * Free-text shop name, matched by name against the shops table during the upgrade.
	 */
	@DatabaseField
	private String shop;

	@DatabaseField
	private String picture;

	/**
	 * One flag per pattern; nothing here keeps them mutually exclusive, so several can be true at
	 * once.
	 */
	@DatabaseField
	private boolean plain;

	@DatabaseField
	private boolean striped;

	@DatabaseField
	private boolean checked;

	@DatabaseField
	private boolean plaid;

	@DatabaseField
	private boolean polka;

	@DatabaseField
	private boolean chevron;

	@DatabaseField
	private boolean animal;
	
	/**
	 * This flag and the five below were added by the upgrade with INTEGER DEFAULT 0, so older rows
	 * read them as false.
	 */
	@DatabaseField
	private boolean floral;

	@DatabaseField
	private boolean geometric;

	@DatabaseField
	private boolean abstractPattern;

	@DatabaseField
	private boolean houndstooth;

	@DatabaseField
	private boolean childish;

	@DatabaseField
	private boolean patchwork;
	
	@DatabaseField
	private boolean motif;

	/**
	 * Color flags; like the pattern flags, any combination can be set.
	 */
	@DatabaseField
	private boolean white;

	@DatabaseField
	private boolean grey;

	@DatabaseField
	private boolean black;

	@DatabaseField
	private boolean red;

	@DatabaseField
	private boolean orange;

	@DatabaseField
	private boolean yellow;

	@DatabaseField
	private boolean aquamarine;

	@DatabaseField
	private boolean green;

	@DatabaseField
	private boolean lightBlue;

	@DatabaseField
	private boolean darkBlue;

	@DatabaseField
	private boolean purple;

	@DatabaseField
	private boolean pink;

	@DatabaseField
	private boolean brown;
	
	/**
	 * Free text stored next to the color flags; setting it does not change any of them.
	 */
	@DatabaseField
	private String otherColor;

	@DatabaseField
	private boolean cotton;

	@DatabaseField
	private boolean linen;

	@DatabaseField
	private boolean silk;

	@DatabaseField
	private boolean polyester;

	@DatabaseField
	private boolean wool;

	@DatabaseField
	private boolean rayon;

	@DatabaseField
	private boolean nylon;

	@DatabaseField
	private boolean acrylic;
	
	@DatabaseField
	private String otherMaterial;
	
	@DatabaseField
	private String otherPattern;

	/**
	 * Foreign link to a StoragePlace that may be null; the storage text below is kept alongside
	 * it.
	 */
	@DatabaseField(canBeNull = true, foreign = true)
	private StoragePlace storageItem;

	/**
	 * Free-text storage place, turned into a StoragePlace link during the upgrade.
	 */
	@DatabaseField
	private String storage;

	/**
	 * Width and length are plain floats, with no unit stored in the row.
	 */
	@DatabaseField
	private float width;

	@DatabaseField
	private float length;
	
	/**
	 * Set only through the setters and the Cursor constructor; nothing here updates them
	 * automatically.
	 */
	@DatabaseField
	private long creationTime;
	
	@DatabaseField
	private long lastEditionTime;
	
	/**
	 * These are the status codes stored in the status column: -1 deleted, 0 draft, 1 stored. A new
	 * Sample has status 0, STATUS_DRAFT, since int fields start at zero.
	 */
	public static final int STATUS_DELETED = -1;
	public static final int STATUS_DRAFT = 0;
	public static final int STATUS_STORED = 1;
	@DatabaseField
	private int status;

	@DatabaseField
	private boolean owns;

	/**
	 * ORMLite builds rows through this no-arg constructor and then sets the annotated fields.
	 */
	public Sample() {
	}

	// Builds a Sample from the current row of a database cursor
	public Sample(Cursor row) {
		// The cursor must already be on a row and contain every column named below. otherColor,
		// otherMaterial, otherPattern and the three foreign links are not read, so they stay null.
		this._id = row.getLong(row.getColumnIndex("_id"));
		this.name = row.getString(row.getColumnIndex("name"));
		this.designer = row.getString(row.getColumnIndex("designer"));
		this.shop = row.getString(row.getColumnIndex("shop"));
		this.picture = row.getString(row.getColumnIndex("picture"));
		// Booleans are read as integers, and only exactly 1 counts as true: 0 gives false, and so
		// would 2.
		this.white = 1 == row.getInt(row.getColumnIndex("white"));
		this.grey = 1 == row.getInt(row.getColumnIndex("grey"));
		this.black = 1 == row.getInt(row.getColumnIndex("black"));
		this.red = 1 == row.getInt(row.getColumnIndex("red"));
		this.orange = 1 == row.getInt(row.getColumnIndex("orange"));
		this.yellow = 1 == row.getInt(row.getColumnIndex("yellow"));
		this.aquamarine = 1 == row.getInt(row.getColumnIndex("aquamarine"));
		this.green = 1 == row.getInt(row.getColumnIndex("green"));
		this.lightBlue = 1 == row.getInt(row.getColumnIndex("lightBlue"));
		this.darkBlue = 1 == row.getInt(row.getColumnIndex("darkBlue"));
		this.purple = 1 == row.getInt(row.getColumnIndex("purple"));
		this.pink = 1 == row.getInt(row.getColumnIndex("pink"));
		this.brown = 1 == row.getInt(row.getColumnIndex("brown"));
		this.cotton = 1 == row.getInt(row.getColumnIndex("cotton"));
		this.linen = 1 == row.getInt(row.getColumnIndex("linen"));
		this.silk = 1 == row.getInt(row.getColumnIndex("silk"));
		this.polyester = 1 == row.getInt(row.getColumnIndex("polyester"));
		this.wool = 1 == row.getInt(row.getColumnIndex("wool"));
		this.rayon = 1 == row.getInt(row.getColumnIndex("rayon"));
		this.nylon = 1 == row.getInt(row.getColumnIndex("nylon"));
		this.acrylic = 1 == row.getInt(row.getColumnIndex("acrylic"));
		this.plain = 1 == row.getInt(row.getColumnIndex("plain"));
		this.striped = 1 == row.getInt(row.getColumnIndex("striped"));
		this.checked = 1 == row.getInt(row.getColumnIndex("checked"));
		this.plaid = 1 == row.getInt(row.getColumnIndex("plaid"));
		this.polka = 1 == row.getInt(row.getColumnIndex("polka"));
		this.chevron = 1 == row.getInt(row.getColumnIndex("chevron"));
		this.animal = 1 == row.getInt(row.getColumnIndex("animal"));
		this.floral = 1 == row.getInt(row.getColumnIndex("floral"));
		this.geometric = 1 == row.getInt(row.getColumnIndex("geometric"));
		this.abstractPattern = 1 == row.getInt(row.getColumnIndex("abstractPattern"));
		this.houndstooth = 1 == row.getInt(row.getColumnIndex("houndstooth"));
		this.childish = 1 == row.getInt(row.getColumnIndex("childish"));
		this.patchwork = 1 == row.getInt(row.getColumnIndex("patchwork"));
		this.motif = 1 == row.getInt(row.getColumnIndex("motif"));
		this.owns = 1 == row.getInt(row.getColumnIndex("owns"));
		this.storage = row.getString(row.getColumnIndex("storage"));
		// Read with getFloat, so a stored fraction such as 1.5 is kept.
		this.width = row.getFloat(row.getColumnIndex("width"));
		this.length = row.getFloat(row.getColumnIndex("length"));
		this.creationTime = row.getLong(row.getColumnIndex("creationTime"));
		this.lastEditionTime = row.getLong(row.getColumnIndex("lastEditionTime"));
		// Status is copied as is, so a row holding -1 yields STATUS_DELETED.
		this.status = row.getInt(row.getColumnIndex("status"));
	}

	public long getCreationTime() {
		return creationTime;
	}
	
	/**
	 * Returns the text column, not the Designer row; getDesignerItem gives the link.
	 */
	public String getDesigner() {
		return designer;
	}

	/**
	 * Only the id is filled unless the Designer has been refreshed or queried separately.
	 */
	public Designer getDesignerItem() {
		return designerItem;
	}

	/**
	 * Null for a Sample that has not been inserted yet.
	 */
	public Long getId() {
		return _id;
	}
	
	public long getLastEditionTime() {
		return lastEditionTime;
	}
	
	public float getLength() {
		return length;
	}

	public String getName() {
		return name;
	}

	public String getOtherColor() {
		return otherColor;
	}

	public String getOtherMaterial() {
		return otherMaterial;
	}

	public String getOtherPattern() {
		return otherPattern;
	}

	public String getPicture() {
		return picture;
	}

	/**
	 * Text column used by the upgrade to find or create a Shop by name.
	 */
	public String getShop() {
		return shop;
	}

	public Shop getShopItem() {
		return shopItem;
	}

	/**
	 * Compare the result against STATUS_DELETED, STATUS_DRAFT or STATUS_STORED.
	 */
	public int getStatus() {
		return status;
	}

	public String getStorage() {
		return storage;
	}

	/**
	 * May be null when no storage link was set.
	 */
	public StoragePlace getStorageItem() {
		return storageItem;
	}

	public float getWidth() {
		return width;
	}

	public boolean isAbstractPattern() {
		return abstractPattern;
	}

	public boolean isAcrylic() {
		return acrylic;
	}

	public boolean isAnimal() {
		return animal;
	}

	public boolean isAquamarine() {
		return aquamarine;
	}

	public boolean isBlack() {
		return black;
	}

	public boolean isBrown() {
		return brown;
	}

	public boolean isChecked() {
		return checked;
	}

	public boolean isChevron() {
		return chevron;
	}

	public boolean isChildish() {
		return childish;
	}

	public boolean isCotton() {
		return cotton;
	}

	public boolean isDarkBlue() {
		return darkBlue;
	}

	public boolean isFloral() {
		return floral;
	}

	public boolean isGeometric() {
		return geometric;
	}

	public boolean isGreen() {
		return green;
	}

	public boolean isGrey() {
		return grey;
	}

	public boolean isHoundstooth() {
		return houndstooth;
	}

	public boolean isLightBlue() {
		return lightBlue;
	}

	public boolean isLinen() {
		return linen;
	}

	public boolean isMotif() {
		return motif;
	}

	public boolean isNylon() {
		return nylon;
	}

	public boolean isOrange() {
		return orange;
	}

	public boolean isOwns() {
		return owns;
	}

	public boolean isPatchwork() {
		return patchwork;
	}

	public boolean isPink() {
		return pink;
	}

	public boolean isPlaid() {
		return plaid;
	}

	public boolean isPlain() {
		return plain;
	}

	public boolean isPolka() {
		return polka;
	}

	public boolean isPolyester() {
		return polyester;
	}

	public boolean isPurple() {
		return purple;
	}

	public boolean isRayon() {
		return rayon;
	}

	public boolean isRed() {
		return red;
	}

	public boolean isSilk() {
		return silk;
	}

	public boolean isStriped() {
		return striped;
	}

	public boolean isWhite() {
		return white;
	}

	public boolean isWool() {
		return wool;
	}

	public boolean isYellow() {
		return yellow;
	}
	
	public void setAbstractPattern(boolean abstractPattern) {
		this.abstractPattern = abstractPattern;
	}

	public void setAcrylic(boolean acrylic) {
		this.acrylic = acrylic;
	}

	public void setAnimal(boolean animal) {
		this.animal = animal;
	}

	public void setAquamarine(boolean aquamarine) {
		this.aquamarine = aquamarine;
	}

	public void setBlack(boolean black) {
		this.black = black;
	}

	public void setBrown(boolean brown) {
		this.brown = brown;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setChevron(boolean chevron) {
		this.chevron = chevron;
	}

	public void setChildish(boolean childish) {
		this.childish = childish;
	}

	public void setCotton(boolean cotton) {
		this.cotton = cotton;
	}

	public void setCreationTime(long creationTime) {
		this.creationTime = creationTime;
	}

	public void setDarkBlue(boolean darkBlue) {
		this.darkBlue = darkBlue;
	}

	public void setDesigner(String designer) {
		this.designer = designer;
	}

	/**
	 * Only the field changes here. The id of this Designer reaches the row on the next ORMLite
	 * create or update, and the designer text stays as it was.
	 */
	public void setDesignerItem(Designer designerItem) {
		this.designerItem = designerItem;
	}
	
	public void setFloral(boolean floral) {
		this.floral = floral;
	}

	public void setGeometric(boolean geometric) {
		this.geometric = geometric;
	}

	public void setGreen(boolean green) {
		this.green = green;
	}

	public void setGrey(boolean grey) {
		this.grey = grey;
	}

	public void setHoundstooth(boolean houndstooth) {
		this.houndstooth = houndstooth;
	}

	/**
	 * Setting an id makes ORMLite treat the object as that row on update.
	 */
	public void setId(Long _id) {
		this._id = _id;
	}

	public void setLastEditionTime(long lastEditionTime) {
		this.lastEditionTime = lastEditionTime;
	}

	public void setLength(float length) {
		this.length = length;
	}

	public void setLightBlue(boolean lightBlue) {
		this.lightBlue = lightBlue;
	}

	public void setLinen(boolean linen) {
		this.linen = linen;
	}

	public void setMotif(boolean motif) {
		this.motif = motif;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNylon(boolean nylon) {
		this.nylon = nylon;
	}

	public void setOrange(boolean orange) {
		this.orange = orange;
	}

	public void setOtherColor(String otherColor) {
		this.otherColor = otherColor;
	}

	public void setOtherMaterial(String otherMaterial) {
		this.otherMaterial = otherMaterial;
	}

	public void setOtherPattern(String otherPattern) {
		this.otherPattern = otherPattern;
	}

	public void setOwns(boolean owns) {
		this.owns = owns;
	}

	public void setPatchwork(boolean patchwork) {
		this.patchwork = patchwork;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public void setPink(boolean pink) {
		this.pink = pink;
	}

	public void setPlaid(boolean plaid) {
		this.plaid = plaid;
	}

	public void setPlain(boolean plain) {
		this.plain = plain;
	}

	public void setPolka(boolean polka) {
		this.polka = polka;
	}

	public void setPolyester(boolean polyester) {
		this.polyester = polyester;
	}

	public void setPurple(boolean purple) {
		this.purple = purple;
	}

	public void setRayon(boolean rayon) {
		this.rayon = rayon;
	}

	public void setRed(boolean red) {
		this.red = red;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public void setShopItem(Shop shopItem) {
		this.shopItem = shopItem;
	}

	public void setSilk(boolean silk) {
		this.silk = silk;
	}
	
	/**
	 * Any int is accepted; nothing checks it against the STATUS_ constants.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public void setStorage(String storage) {
		this.storage = storage;
	}

	/**
	 * As with setDesignerItem, the storage text is left unchanged.
	 */
	public void setStorageItem(StoragePlace storageItem) {
		this.storageItem = storageItem;
	}
	
	public void setStriped(boolean striped) {
		this.striped = striped;
	}

	public void setWhite(boolean white) {
		this.white = white;
	}

	/**
	 * Stored as given, with no range check or unit conversion.
	 */
	public void setWidth(float width) {
		this.width = width;
	}

	public void setWool(boolean wool) {
		this.wool = wool;
	}
	
	public void setYellow(boolean yellow) {
		this.yellow = yellow;
	}

}
