package cn.dordanor.manystores.entity;

/**
 * The logged-in user, filled by Gson from the "info" object of the login answers. The name arrives
 * URL-encoded (UTF-8); screens that show it decode it.
 */
public class User {
	private String id;
	/**
	 * Kept URL-encoded as received; decode it with UTF-8 before showing it, e.g. a space arrives
	 * as "+" or "%20".
	 */
	private String name;
	private String gender;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
