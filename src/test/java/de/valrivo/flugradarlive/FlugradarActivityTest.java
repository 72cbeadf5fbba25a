package de.valrivo.flugradarlive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlugradarActivityTest {

    @Test
    public void opensAndLoadsTheRadarPage() {
        FlugradarActivity activity = Robolectric.setupActivity(FlugradarActivity.class);
        WebView webView = activity.findViewById(R.id.webview_flightradar);
        assertEquals("https://www.radarbox24.com/?widget=1", shadowOf(webView).getLastLoadedUrl());
    }
}
