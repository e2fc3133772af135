package star.fieldn;

/**
 * A wallpaper scene (or the proxy that picks one); release frees what it holds.
 */
interface Wallpaper {
	/**
	 * The only member, so a scene and a proxy that picks one each implement just this.
	 */
	void release();
}
