/*
 * Queries every launcher activity, sorts the results by display label and shows the labels in a
 * list whose positions match apps. A pick hands the Encoder the package's market details link, the
 * app's label as the title, and the package name.
 */
package tw.com.telvitro.create;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the installed apps; a pick encodes the app's store link with its icon over the code.
 */
public class ApplicationPicker extends ListActivity {

	private List<ResolveInfo> apps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// One entry for each launcher activity, so an app with two launcher icons appears twice.
		apps = pm.queryIntentActivities(launcher, 0);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
		List<String> labels = new ArrayList<String>();
		// labels is built in the sorted order, so list position i always refers to apps.get(i).
		for (ResolveInfo app : apps)
			labels.add(app.loadLabel(pm).toString());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ResolveInfo app = apps.get(position);
		String pkg = app.activityInfo.packageName;
		EditContentActivity.launchEncoder(this, "market://details?id=" + pkg,
				app.loadLabel(getPackageManager()).toString(), pkg);
	}
}
