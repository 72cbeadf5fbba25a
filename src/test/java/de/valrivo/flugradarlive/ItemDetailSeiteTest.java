package de.valrivo.flugradarlive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailSeiteTest {

    @Test
    public void showsTheChosenAirport() {
        Intent intent = new Intent().putExtra("MARKER_ID", 3);
        ItemDetailSeite activity = Robolectric.buildActivity(ItemDetailSeite.class, intent).setup().get();
        assertEquals("Leipzig/Halle Airport", ((TextView) activity.findViewById(R.id.detail_titel)).getText().toString());
        assertEquals("04435 Schkeuditz, Germany", ((TextView) activity.findViewById(R.id.detail_adresse)).getText().toString());
    }
}
