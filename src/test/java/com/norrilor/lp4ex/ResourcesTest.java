/*
 * Walks every file in the layout resource folder and looks up its R.layout id by reflection. It
 * then builds the matching view-binding class name and inflates the layout through that class's
 * static inflate method. A layout with no binding class is inflated straight through the
 * activity's inflater instead. A null root or any reflective failure fails the test with the
 * layout's name.
 */
package com.norrilor.lp4ex;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.io.File;

import static org.junit.Assert.assertNotNull;

@RunWith(AppTestRunner.class)
public class ResourcesTest {

    /** Each of the app's layouts inflates in an activity of the app's theme, through its binding class where it has one. */
    @Test
    public void everyLayoutInflatesAndEveryBindingFindsItsViews() throws Exception {
        // The inflater comes from a fully set-up AppCompatActivity, so every layout is inflated
        // with that activity's context and theme.
        LayoutInflater inflater = Robolectric.setupActivity(AppCompatActivity.class).getLayoutInflater();
        // The relative path resolves against the working directory, so the test has to run from
        // the module root for list() to find the layout folder.
        for (String file : new File("src/main/res/layout").list()) {
            String layout = file.replace(".xml", "");
            // A file with no R.layout field makes getField throw NoSuchFieldException, which fails
            // the test through the throws clause.
            int id = R.layout.class.getField(layout).getInt(null);
            // activity_main -> ActivityMainBinding
            StringBuilder name = new StringBuilder("com.norrilor.lp4ex.databinding.");
            for (String part : layout.split("_"))
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            Class<?> binding;
            try {
                binding = Class.forName(name.append("Binding").toString());
            } catch (ClassNotFoundException e) {
                assertNotNull(layout, inflater.inflate(id, null));
                continue;
            }
            try {
                assertNotNull(((ViewBinding) binding.getMethod("inflate", LayoutInflater.class).invoke(null, inflater)).getRoot());
            } catch (Exception e) {
                // Wrapping keeps the layout name in the failure, with the reflective error, and
                // through it the inflation error, kept as the cause.
                throw new AssertionError(layout, e);
            }
        }
    }
}
