/*
 * Shows a fixed list of supply categories in a RecyclerView. onCreate sets up the toolbar with a
 * visible title and an up arrow, reads a flag from the application's preferences to decide whether
 * to recolour the status bar, then builds thirteen CategoryDescModal entries and hands the list to
 * a CategoryAdapter. Each entry holds a code, a name, a load range and a description, all literal
 * strings, so changing a category means editing this method. Nothing is fetched or saved here, and
 * the up arrow just finishes the screen.
 */
package org.torviren.apdclportal.nscService;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.nsc.ui.CategoryAdapter;
import app.nsc.ui.CategoryDescModal;

import app.ui.actions.ActivityHelper;

import java.util.ArrayList;

import android.content.SharedPreferences;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.utility.SharedEncryptedPreferences;

import ui.WindowUtils;

public class CatDescriptionActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; categories is a raw ArrayList holding CategoryDescModal objects.
     */
    public RecyclerView catRecycler;
    public ArrayList categories;
    public SharedPreferences prefs;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cat_description);

        Toolbar myToolbar = (Toolbar)findViewById(R.id.toolbar13);
        ActivityHelper.applyTheme();
        setSupportActionBar(myToolbar);
        androidx.appcompat.app.ActionBar ab = getSupportActionBar();

        // Unlike the other form screens in this package, this one keeps the toolbar title visible.
        ab.setDisplayShowTitleEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        // The Application object is cast to SharedEncryptedPreferences, so running under any other
        // application class throws ClassCastException here.
        prefs = ((SharedEncryptedPreferences)getApplication()).prefs;

        catRecycler = (RecyclerView)findViewById(R.id.catRcv);
        // A missing key reads as "0", so only a stored value of exactly "1" applies the colouring;
        // any other value leaves the status bar as this code found it.
        String  NetMeterFlag = prefs.getString("netMeterFlag","0");
        if(NetMeterFlag.equals("1")) {
            // The same colour string fills both colour arguments, and the toolbar is passed along
            // with them.
            WindowUtils.applyStatusBar(getWindow(), WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, "#006241", "#006241", myToolbar);
        }
        // The order of the add calls is the order of the list given to the adapter. The first
        // string of each entry is a numeric code kept as text: 46 to 55, then 69, 72 and 75.
        categories = new ArrayList();
        // The range string is display text only; "0.06  -  4.99" ends just under the "5.0" where
        // the next entry starts.
        categories.add(new CategoryDescModal("46","LT II DOMESTIC A",
                "0.06  -  4.99",
                "Applicable for supply of power to consumers having connected " +
                        "load below 5 kW for residential premises, exclusively for domestic purposes only." +
                        "This shall also include supply of power to occupants of flats in multi-storied buildings," +
                        "if the premises have not been classified under Domestic B or HT Domestic and receiving" +
                        " bulk power at single point without any individual metering arrangements for domestic purposes. "));

        categories.add(new CategoryDescModal("47","LT III DOMESTIC B",
                "5.0  -  30.0",
                "Applicable for supply of power to consumers having Connected Load of 5 kW and above " +
                        "upto 30 kW exclusively for domestic purposes only. This shall also include bulk supply" +
                        " at single point for supply to occupants of flats in multi-storied buildings having " +
                        "individual metering for domestic purposes. "));

        // From here on every range is "0.1  -  30.0", matching the 30 kW ceiling named in the
        // descriptions.
        categories.add(new CategoryDescModal("48", "LT IV COMMERCIAL",
                "0.1  -  30.0",
                "Applicable for supply of power to consumers having Connected Load upto 30 kW to all establishments" +
                        " and institutions of commercial nature and connected with trading activities, including" +
                        " commercial offices, Government and public sector commercial installations, commercial houses, " +
                        "optical houses, shops, hotels, restaurants,bars, refreshment stalls, showcases of advertisements," +
                        " theatres, cinema halls, guest houses, laundries, dry-cleaners, Railway stations, public and " +
                        "private bus-stands not covered under any other category of consumers, copy works, X-ray installations, private" +
                        " nursing homes/clinical laboratories, photographic studios, battery charging units,workshops, " +
                        "petrol pumps, factory and printing presses not using motive power in the manufacturing process, " +
                        "private educational and cultural institutions (excluding institutions covered " +
                        "under the LT V General Purpose Supply), lodging and boarding houses."));

        // Code 49, like 51 and 75 below, is one of the values ConsDetailsActivity compares its
        // "cat" extra with to hide the holding number question.
        categories.add(new CategoryDescModal("49", "LT V(A) GENERAL PURPOSE (OTHER)",
                "0.1  -  30.0",
                "Applicable for supply of power to consumers having Connected Load upto 30 kW to all Non-commercial " +
                        "and Non-domestic users of electric power like Government offices,\n" +
                        "Government Educational and cultural institutions, Government hospitals, dispensaries,\n" +
                        "Charitable institutions and Trusts (public or private formed solely for charitable or\n" +
                        "religious purposes), Dharamshala, Non-commercial boarding and lodging houses and other" +
                        " Non-commercial institutions, Private Educational Institutions affiliated to\n" +
                        "Secondary Education Board of Assam (SEBA) / Assam Higher Secondary Education Council" +
                        " (AHSEC) / Central Board of Secondary Education (CBSE) / Council for the\n" +
                        "Indian School Certificate Examination (CISCE) and Universities approved by\n" +
                        "Government of Assam."));

        categories.add(new CategoryDescModal("50","LT VI PUBLIC LIGHTING",
                "0.1  -  30.0",
                "Applicable to supply of power for street lighting systems in Municipalities, Town" +
                        " Committees and Panchayat, etc., Signal systems in roads and park " +
                        "lighting, in areas of Municipality/Town Committee/Panchayat, etc. "));

        categories.add(new CategoryDescModal("51","LT VII AGRICULTURE",
                "0.1  -  30.0",
                "Applicable for supply of power for agriculture / irrigation purpose in the agricultural" +
                        " sector having Connected Load upto 30 kW."));

        categories.add(new CategoryDescModal("52","LT VIII SMALL INDUSTRIES (RURAL)",
                "0.1  -  30.0",
                "Applicable for supply of power for industrial purposes having license from designated " +
                        "authority of appropriate Government and not covered under any other category" +
                        ", for consumers having Contract Demand/Connected Load upto 30 kW.  "));

        categories.add(new CategoryDescModal("53","LT VIII SMALL INDUSTRIES (URBAN)",
                "0.1  -  30.0",
                "Applicable for supply of power for industrial purposes having license from designated" +
                        " authority of appropriate Government and not covered under any other category, " +
                        "for consumers having Contract Demand/Connected Load upto 30 kW.   "));

        // Codes 54, 55 and 69 share the same description text and differ only in code and name.
        categories.add(new CategoryDescModal("54","LT IX TEMPORARY SUPPLY (DOMESTIC)",
                "0.1  -  30.0",
                "Applicable for electric supply of power at LT, which is temporary in nature for a" +
                        " period not exceeding one month. "));

        categories.add(new CategoryDescModal("55","LT IX TEMPORARY SUPPLY (NON DOMESTIC)",
                "0.1  -  30.0",
                "Applicable for electric supply of power at LT, which is temporary in nature for a" +
                        " period not exceeding one month. "));

        categories.add(new CategoryDescModal("69","LT IX TEMPORARY SUPPLY (AGRICULTURE)",
                "0.1  -  30.0",
                "Applicable for electric supply of power at LT, which is temporary in nature for a " +
                        "period not exceeding one month. "));

        categories.add(new CategoryDescModal("72"," LT ELECTRIC VEHICLES CHARGING",
                "0.1  -  30.0",
                "Applicable to consumers who use electricity exclusively for Electric Vehicle Charging " +
                        "installations at LT level. "));

        // The description is an empty string, so this entry reaches the adapter with blank text.
        categories.add(new CategoryDescModal("75","LT V(B) GENERAL PURPOSE (EDUCATION)",
                "0.1  -  30.0",
                ""));


        CategoryAdapter adapter =  new CategoryAdapter(categories);
        catRecycler.setAdapter(adapter);
        // setHasFixedSize(true) lets RecyclerView skip re-measuring itself when adapter contents
        // change, which fits a list never altered after this point.
        catRecycler.setHasFixedSize(true);
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item){
        // The up arrow finishes the activity; anything else goes to the default handling.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
