/*
 * Wraps one M3G Appearance and keeps every holder in the static allAppearances list from
 * construction until dispose. The loader fills it through setMaterial and setTexture.
 */
package com.welvelor.nf3d;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.Object3D;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;

public class AppearanceHolder extends Element {

	Appearance appearance = null;
	static PolygonMode polygonMode = new PolygonMode ();
	static CompositingMode compositingMode = new CompositingMode ();
	public static ObjectList allAppearances = new ObjectList ();

	public AppearanceHolder () {
		super ();
		kind = 1;
		appearance = new Appearance ();
		allAppearances.add (this);
	}

	public void dispose () {
		allAppearances.remove (this);
		appearance = null;
		super.dispose ();
	}

	public Object3D getObject () {
		return appearance;
	}

	/**
	 * Binds texture unit 0 and clears the material, so a material set earlier is dropped; the
	 * PolygonMode is static and shared by all holders.
	 */
	public void setTexture (TextureRef t) {
		appearance.setTexture (0, (Texture2D)t.getObject ());
		polygonMode.setPerspectiveCorrectionEnable (true);
		appearance.setPolygonMode (polygonMode);
		appearance.setMaterial (null);
	}

	public void setMaterial (MaterialData m) {
		appearance.setMaterial ((Material)m.getObject ());
	}

}
