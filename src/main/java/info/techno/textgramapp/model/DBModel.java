package info.techno.textgramapp.model;

/**
 * One row of the PHOTOCAKE table: its ID and the image bytes.
 */
public class DBModel {

	private int id;
	private byte[] image;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
}
