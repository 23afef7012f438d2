/*
 * Builds app-wide state in onCreate, then swaps whole screens in and out of one container. The
 * settings, stream provider, data stores, layout flag and expansion-file name are public static
 * fields that the screen controls read directly. All of them are assigned before setContentView
 * and the first showScreen for that reason. Each menu tap builds a fresh control, so a screen
 * keeps nothing across switches.
 */
package com.rennofen.massage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.rennofen.massage.control.AboutControl;
import com.rennofen.massage.control.RotateControl;
import com.rennofen.massage.control.RoutineControl;
import com.rennofen.massage.control.TechniqueControl;
import com.rennofen.massage.core.DataStreamProvider;
import com.rennofen.massage.core.MapInfoDataStore;
import com.rennofen.massage.core.MassageRoutineDataStore;
import com.rennofen.massage.core.TechniqueDataStore;

/**
 * The start: makes the stores and settings that the screens read, then shows the screen chosen in
 * the bottom menu, the techniques first.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	public static SharedPreferences sharedPreferences;
	public static DataStreamProvider dataStreamProvider;
	/**
	 * Read from a resource bool, so it follows the device's resource qualifiers; it is false under
	 * the default configuration.
	 */
	public static boolean isLargeLayout;
	public static TechniqueDataStore techniqueDataStore;
	public static MassageRoutineDataStore massageRoutineDataStore;
	public static MapInfoDataStore mapInfoDataStore;
	/**
	 * The expansion file Google Play delivers: main.<versionCode>.<package>.obb.
	 */
	public static String OBB_FILE_NAME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sharedPreferences = getSharedPreferences("massage", Context.MODE_PRIVATE);
		dataStreamProvider = new DataStreamProvider();
		// The provider reads both bundled assets and private files, so both sources are set before
		// any store reads through it.
		dataStreamProvider.mAssetManager = getAssets();
		dataStreamProvider.mFilesDir = getFilesDir();
		isLargeLayout = getResources().getBoolean(R.bool.large_layout);
		techniqueDataStore = new TechniqueDataStore("techniques.xml", dataStreamProvider);
		massageRoutineDataStore = new MassageRoutineDataStore("routines.xml", dataStreamProvider);
		// Unlike the other two stores, this one is handed an already opened asset stream rather
		// than a name and the provider.
		mapInfoDataStore = new MapInfoDataStore(dataStreamProvider.GetDataStreamAsset("mapinfo.xml"));
		try {
			int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
			// With versionCode 1 and this package the name is main.1.com.rennofen.massage.obb.
			OBB_FILE_NAME = "main." + versionCode + "." + getPackageName() + ".obb";
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, OBB_FILE_NAME keeps its earlier value, null on a first launch,
			// and start-up goes on.
			e.printStackTrace();
		}

		setContentView(R.layout.main);

		showScreen(R.id.menu_technique);
		for (int menu : new int[] {R.id.menu_technique, R.id.menu_routine, R.id.menu_anatomy, R.id.menu_about}) {
			findViewById(menu).setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		showScreen(v.getId());
	}

	/**
	 * Puts the screen of the bottom menu's button into layoutMainScreen.
	 */
	private void showScreen(int menu) {
		View screen;
		if (menu == R.id.menu_routine) {
			screen = new RoutineControl(this, null);
		} else if (menu == R.id.menu_anatomy) {
			screen = new RotateControl(this, null);
		} else if (menu == R.id.menu_about) {
			screen = new AboutControl(this, null);
		} else {
			// Any id other than the three above, including menu_technique, gives the technique
			// screen.
			screen = new TechniqueControl(this, null);
		}
		ViewGroup layoutMainScreen = (ViewGroup) findViewById(R.id.layoutMainScreen);
		// Clearing first leaves exactly one screen in the container; the replaced control is
		// simply dropped.
		layoutMainScreen.removeAllViews();
		layoutMainScreen.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
