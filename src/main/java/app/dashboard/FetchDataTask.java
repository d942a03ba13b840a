/*
 * Runs one of two network requests off the main thread and applies the result to the dashboard on
 * the main thread. doInBackground calls fetchResponse, which in mode 0 sends a GET to the
 * dashboard's base URL for banners and otherwise POSTs for the code list. Both return the trimmed
 * body on HTTP 200 and a fixed failure sentence on URL, connection, read or status failures.
 * onPostExecute hands that string to handleResult, which fills the slider images in mode 0 or
 * otherwise decides whether the update-holding option stays visible.
 */
package app.dashboard;

import android.os.AsyncTask;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.torviren.apdclportal.R;
import org.torviren.apdclportal.profileService.Dashboard;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Mode 0 loads the banner images, any other mode loads the ULB sub-division code list
public final class FetchDataTask extends AsyncTask{
    public final Dashboard dashboard;
    /**
     * Holds 0 or any other value; the three-argument constructor only ever stores 0 or 1.
     */
    public int mode;
    /**
     * Shared by both request branches; each request opens a new connection into it and disconnects
     * it in a finally block.
     */
    public HttpURLConnection connection;

    public final String fetchResponse() {
        switch (mode) {
            case 0: {
                // The message goes to onProgressUpdate, which ignores it in every mode.
                publishProgress(new String[]{"......Establishing Connection......"});

                String response;
                StringBuilder stringBuilder;
                InputStream inputStream;
                InputStreamReader inputStreamReader;
                BufferedReader bufferedReader;

                String s;

                URL url;

                try {
                    url = new URL(dashboard.baseUrlConst + "getBanner");
                } catch (MalformedURLException e){
                    e.printStackTrace();

                    // Callers get this sentence instead of an exception; in mode 0 it later fails
                    // JSON parsing and leaves the slider unchanged.
                    return "Remote server connection failed";
                }

                try{
                    // The cast needs the base URL to use https.
                    connection = (HttpsURLConnection)url.openConnection();
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(5000);
                    connection.setRequestProperty("connection", "close");
                    connection.setRequestMethod("GET");
                    connection.connect();
                } catch(IOException e){
                    e.printStackTrace();

                    return "Remote server connection failed";
                }

                try{
                    if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                        inputStream = connection.getInputStream();
                        inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);
                        stringBuilder = new StringBuilder();

                        // Lines are rejoined with newline separators and the final trim drops the
                        // trailing one, so body lines a and b come back as a, newline, b.
                        do{
                            s = bufferedReader.readLine();

                            if(s != null){
                                stringBuilder.append(s);
                                stringBuilder.append("\n");

                                continue;
                            }

                            response = stringBuilder.toString().trim();
                            break;
                        }while(true);

                        // Returning here still runs the finally block, so the connection is closed
                        // only after the whole body has been read.
                        return response;
                    }
                } catch(IOException e){
                    e.printStackTrace();
                } finally {
                    connection.disconnect();
                }

                // Reached for any non-200 status or read error.
                response = "Remote server connection failed";
                return response;

            }
            default:{
                StringBuilder stringBuilder;
                InputStream inputStream;
                BufferedReader bufferedReader;
                URL url;

                try{
                    url = new URL("https://records.power-portal.example/app/getUlbSdCodeList");
                } catch(MalformedURLException e){
                    e.printStackTrace();

                    return "Remote server connection failed";
                }

                try{
                    connection = (HttpURLConnection)url.openConnection();
                    connection.setReadTimeout(10000);
                    connection.setConnectTimeout(5000);
                    connection.setRequestProperty("connection", "close");
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.connect();
                } catch(IOException e){
                    e.printStackTrace();

                    return "Remote server connection failed";
                }

                try{
                    int responseCode = connection.getResponseCode();

                    if(responseCode == HttpURLConnection.HTTP_OK){
                        stringBuilder = new StringBuilder();
                        inputStream = connection.getInputStream();
                        bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                        do {
                            String s = bufferedReader.readLine();

                            if(s != null){
                                stringBuilder.append(s + "\n");
                            } else {
                                return stringBuilder.toString().trim();
                            }
                        } while(true);
                    }
                } catch(IOException e){
                    e.printStackTrace();
                } finally {
                    connection.disconnect();
                }

                return "Remote server connection failed";
            }
        }
    }

    public final void handleResult(String response){
        switch (mode) {
            case 0: {
                super.onPostExecute(response);

                try {
                    JSONObject object = new JSONObject(response);
                    // Each array element is appended as-is to a fixed site prefix to form one
                    // image address.
                    JSONArray banners = new JSONArray(object.getJSONArray("message").toString());

                    Log.d("JSON---->", String.valueOf(banners));

                    for (int i = 0; i < banners.length(); i++) {
                        dashboard.sliderImages.add("https://www.power-portal.example/website" + banners.get(i).toString());
                    }

                    // The adapter redraws only after all addresses are added; a JSON error
                    // anywhere skips the redraw but keeps any addresses already appended.
                    dashboard.sliderAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                }

                break;
            }
            default: {
                // The update-holding option is shown only for consumers whose code prefix is listed
                if (!response.contains("Remote server connection failed")) {
                    try {
                        // Server codes are added to pendingList before the check below, so the
                        // check sees both lists.
                        JSONArray list = new JSONObject(response).getJSONArray("ulbList");

                        for (int i = 0; i < list.length(); i++) {
                            String code = list.getString(i);
                            dashboard.pendingList.add(code);
                        }

                        // Only the first three characters of the consumer number are compared: for
                        // consumer number 1234567890 the prefix is 123, and the menu item and card
                        // are hidden only when 123 is in neither serviceCodes nor pendingList.
                        if (!(dashboard.serviceCodes.contains(dashboard.consNo.substring(0, 3))) && !(dashboard.pendingList.contains(dashboard.consNo.substring(0, 3)))) {
                            Menu menu = dashboard.navigationView.getMenu();
                            menu.findItem(R.id.navUpdateHolding).setVisible(false);

                            dashboard.updateHoldingCard.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // On a parse error the server list is ignored and serviceCodes alone
                        // decides the card; the navigation menu item is left as it is.
                        if (dashboard.serviceCodes.contains(dashboard.consNo.substring(0, 3))) {
                            dashboard.updateHoldingCard.setVisibility(View.VISIBLE);
                        } else {
                            dashboard.updateHoldingCard.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The failure sentence lands here and follows the same rule as the catch
                    // above.
                    if (!(dashboard.serviceCodes.contains(dashboard.consNo.substring(0, 3)))) {
                        dashboard.updateHoldingCard.setVisibility(View.GONE);
                    } else {
                        dashboard.updateHoldingCard.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public final Object doInBackground(Object[] args){
        Object object;

        switch (mode) {
            case 0: {
                // Both modes call the same request method, which itself switches on mode.
                object = fetchResponse();

                return object;
            }
            default: {
                object = fetchResponse();

                return object;
            }
        }
    }

    @Override
    public final void onPostExecute(Object response){
        switch (mode) {
            case 0: {
                // Runs on the main thread after doInBackground, so handleResult may touch
                // dashboard views.
                handleResult((String) response);
                break;
            }
            default: {
                handleResult((String) response);
                break;
            }
        }
    }

    @Override
    public final void onPreExecute(){
        switch(mode){
            case 0:
                super.onPreExecute();
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

    @Override
    public final void onProgressUpdate(Object[] args){
        switch (mode) {
            case 0:{
                break;
            }
            default:{
            }
        }
    }

    public FetchDataTask(Dashboard dash, int i){

        this.mode = i;
        this.dashboard = dash;
    }

    public FetchDataTask(Dashboard dash, int i, int variant){
        // The third argument is ignored; any i other than 1 becomes mode 0, so i = 5 gives the
        // banner fetch.
        this(dash, i != 1 ? 0 : 1);
    }

} /* FetchDataTask */
