/*
 * Opens a screen that shows a collection of pictures inside a PicturesCollectionFragment. `launch`
 * packs a document id, a list of image URLs, a list of descriptions and a company id into intent
 * extras. `onCreate` reads them back under the same keys and hands them to
 * `PicturesCollectionFragment.newInstance`. The context is wrapped by Calligraphy before attach.
 * `getResources` resets the configuration to defaults on every call.
 */
package com.evterio.news.page.piccollection;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evterio.news.R;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PicturesCollectionActivity extends AppCompatActivity {
    /**
     * The extra keys used here ("DOC_ID", "images", "descs", "companyId") must match the keys read
     * in onCreate, or the fragment receives null values.
     */
    public static void launch(Context context, String docId, ArrayList<String> image, ArrayList<String> descs, String companyId) {
        Intent intent = new Intent(context, PicturesCollectionActivity.class);
        intent.putExtra("DOC_ID", docId);
        intent.putStringArrayListExtra("images", image);
        intent.putStringArrayListExtra("descs", descs);
        intent.putExtra("companyId", companyId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_pictures_collection_layout);
        String docId= getIntent().getStringExtra("DOC_ID");

        ArrayList<String> image = getIntent().getStringArrayListExtra("images");
        ArrayList<String> descs = getIntent().getStringArrayListExtra("descs");
        String companyId = getIntent().getStringExtra("companyId");
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding again would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, PicturesCollectionFragment.newInstance(docId,image,
                    descs,companyId)).commitAllowingStateLoss();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Each call overwrites the Resources configuration with a `setToDefaults` Configuration.
     * System display settings such as font scale therefore do not change how this screen's
     * resources are resolved.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
