/*
 * Shows one airport from a fixed list of sixteen: its name and address as text, a marker on an
 * embedded map, and a button that starts navigation to it. onCreate reads the list index from the
 * MARKER_ID extra. onResume uses that index to pick the name, address and coordinates from four
 * parallel arrays, fills in the text views and asks the map fragment for its map. onMapReady then
 * centres and zooms the camera on the stored location and adds an orange marker, so it depends on
 * onResume having set location first.
 */
package de.valrivo.flugradarlive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

//Detailseite einzelner Flughäfen, mit integrierter GoogleMaps-Funktion
public class ItemDetailSeite extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    TextView titel_tv;
    TextView adresse_tv;
    String adresse_wert;
    String titel_wert;
    private GoogleMap mMap;
    LatLng location;
    MarkerOptions markerOptions;
    SupportMapFragment mapFragment;
    int marker_id;
    double latitude;
    double longitude;
    Button navigationButton;

    /**
     * Entry i of this array and of flughafenNamen, flughafenLatitude and flughafenLongitude all
     * describe the same airport, so the four arrays must keep the same order and length; for
     * example, index 2 is Bremen Airport at 53.0479741, 8.7858793.
     */
    private String[] flughafenAdresse = {
            "Flughafenstraße 4, 30855 Langenhagen, Germany",
            "Flughafen Schönefeld, 12521 Berlin, Germany",
            "Flughafenallee 20, 28199 Bremen, Germany",
            "04435 Schkeuditz, Germany",
            "Kennedystraße, 51147 Köln, Germany",
            "Flughafenstraße 32, 70629 Stuttgart, Germany",
            "Flughafenstr. 1-3, 22335 Hamburg, Germany",
            "13405 Berlin, Germany",
            "40474 Düsseldorf, Germany",
            "München-Flughafen, Germany",
            "60547 Frankfurt, Germany",
            "Binderslebener Landstraße 100, 99092 Erfurt, Germany",
            "Balthasar-Goldstein-Straße, 66131 Saarbrücken, Germany",
            "Flughafenstraße, 01109 Dresden, Germany",
            "Airportallee 1, 48268 Greven, Germany",
            "90411 Nuremberg, Germany"
    };

    private String[] flughafenNamen = {
            "Hannover Airport",
            "Berlin Schönefeld Airport",
            "Bremen Airport",
            "Leipzig/Halle Airport",
            "Cologne Bonn Airport",
            "Stuttgart Airport",
            "Hamburg Airport",
            "Berlin Tegel Airport",
            "Düsseldorf Flughafen Terminal",
            "München-Flughafen",
            "Frankfurt Airport",
            "Erfurt-Weimar Airport",
            "Saarbrücken Airport",
            "Dresden Airport",
            "Münster Osnabrück International Airport",
            "Flughafen Nürnberg",
    };

    private Double[] flughafenLatitude = {
            52.4618486,
            52.38544109999999,
            53.0479741,
            51.4220814,
            50.8707168,
            48.6876365,
            53.633622,
            52.5588327,
            51.27778149999999,
            48.35469789999999,
            50.0379326,
            50.97961479999999,
            49.21648219999999,
            51.1321529,
            52.1337258,
            49.4939644
    };

    private Double[] flughafenLongitude = {
        9.6889919,
        13.5216148,
        8.7858793,
        12.2203805,
        7.140734400000001,
        9.205575999999999,
        9.9974128,
        13.2884374,
        6.766171999999999,
        11.782909,
        8.5621518,
        10.9569312,
        7.111625699999999,
        13.7672072,
        7.685919699999999,
        11.0786276
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail_seite);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_detail);

        titel_tv = findViewById(R.id.detail_titel);
        adresse_tv = findViewById(R.id.detail_adresse);
        // If the extra is missing, the index is 0, which is Hannover Airport; an index outside 0
        // to 15 makes onResume throw ArrayIndexOutOfBoundsException.
        marker_id = getIntent().getIntExtra("MARKER_ID", 0);

        navigationButton = findViewById(R.id.route_anzeigen);
        navigationButton.setOnClickListener(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // onResume requests the map again on every resume and this callback adds a marker each
        // time, so clearing first keeps only one marker on the map.
        mMap.clear();
        mMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        // The camera first jumps to the airport without animation, and then zoom level 10 is
        // animated from that position.
        mMap.animateCamera(CameraUpdateFactory.zoomTo(10));
        markerOptions = new MarkerOptions();
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // setting the position for the marker
        markerOptions.position(location);
        markerOptions.title(titel_wert);
        markerOptions.snippet(adresse_wert);

        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
        mMap.addMarker(markerOptions);
    }




    @Override
    public void onClick(View v) {
        // Builds a google.navigation URI with the airport's coordinates as the destination;
        // setPackage limits the intent to the Google Maps app, and startActivity throws
        // ActivityNotFoundException if no installed app handles it.
        Uri gmmIntentUri = Uri.parse("google.navigation:q="+String.valueOf(latitude) + "," + String.valueOf(longitude+"&mode=d"));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are looked up here rather than in onCreate so that they are set before
        // getMapAsync's callback reads location, title and snippet.
        titel_wert = flughafenNamen[marker_id];
        adresse_wert = flughafenAdresse[marker_id];
        latitude = flughafenLatitude[marker_id];
        longitude = flughafenLongitude[marker_id];
        location = new LatLng(latitude, longitude);
        mapFragment.getMapAsync(this);
        titel_tv.setText(titel_wert);
        adresse_tv.setText(adresse_wert);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
