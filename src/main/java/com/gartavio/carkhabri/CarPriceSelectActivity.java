/*
 * Lets the user pick a minimum and a maximum price from two spinners and returns both choices to
 * the calling activity. onCreate parses the car_prices string resource, a JSON array of objects
 * with "text" and "value", into two lists and then calls setUpUi. setUpUi binds one
 * CarPriceAdapter per spinner and keeps data1 and data2 in step with the selections. The Done
 * handler checks the range before returning both CarPrice objects as "data1" and "data2" with
 * RESULT_OK; back returns RESULT_CANCELED.
 */
package com.gartavio.carkhabri;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gartavio.GTextView;
import com.gartavio.GlobalUtils;
import com.gartavio.carkhabri.model.CarPrice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarPriceSelectActivity extends Activity {
    RelativeLayout rlMenu = null, rlSearch = null;
    Spinner spnPrice1 = null;
    Spinner spnPrice2 = null;
    Activity context = null;
    ArrayList<CarPrice> dataList1;
    ArrayList<CarPrice> dataList2;
    CarPriceAdapter carpricelistadaptor1 = null;
    CarPriceAdapter carpricelistadaptor2 = null;
    GTextView tvDone = null;
    /**
     * The current selections, set by the spinner listeners: data1 holds the minimum and data2 the
     * maximum.
     */
    CarPrice data1, data2;
    TextView header_title;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        setContentView(R.layout.activity_price_select);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(false);
        }
        rlMenu = (RelativeLayout) findViewById(R.id.left_nav_menu);
        rlSearch = (RelativeLayout) findViewById(R.id.search);
        rlMenu.setVisibility(View.GONE);
        rlSearch.setVisibility(View.GONE);
        header_title=(TextView)findViewById(R.id.header_title);
        header_title.setText("Select Price");
        spnPrice1 = (Spinner) findViewById(R.id.price1);
        spnPrice2 = (Spinner) findViewById(R.id.price2);
        tvDone = (GTextView) findViewById(R.id.price_done);

        try {
            dataList1 = new ArrayList<CarPrice>();
            dataList2 = new ArrayList<CarPrice>();
            // Every run of whitespace is removed before parsing, including spaces inside the text
            // labels.
            String prices = getString(R.string.car_prices).toString().trim().replaceAll("\\s+", "");
            JSONArray jArr = new JSONArray(prices);
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jObj = jArr.getJSONObject(i);

                CarPrice cpp = new CarPrice();
                cpp.setPriceText(jObj.getString("text"));
                cpp.setPriceValue(jObj.getString("value"));
                dataList1.add(cpp);
                // Both lists hold the same CarPrice instances, so the two spinners offer identical
                // entries.
                dataList2.add(cpp);
            }
            setUpUi();
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A maximum price of "0" means no upper limit
                if (data2.getPriceValue().equalsIgnoreCase("0")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("data1", data1);
                    returnIntent.putExtra("data2", data2);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    // The values are compared as integers, not as text. A minimum of "500000" with
                    // a maximum of "300000" shows the toast and keeps the screen open, while equal
                    // values pass.
                    if (Integer.parseInt(data2.getPriceValue()) < Integer.parseInt(data1.getPriceValue())) {
                        GlobalUtils.showToast(context, "Maximum price should not be less than Minimum price.");
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("data1", data1);
                        returnIntent.putExtra("data2", data2);
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }

                }

            }
        });

    }

    /**************************
     * Assign value to the spinners and set the custom car price adapters
     *************************/
    private void setUpUi() {
        // Each spinner gets its own adapter over its own list, so each listener's position indexes
        // only its own list.
        carpricelistadaptor1 = new CarPriceAdapter(context, dataList1);
        spnPrice1.setAdapter(carpricelistadaptor1);

        carpricelistadaptor2 = new CarPriceAdapter(context, dataList2);
        spnPrice2.setAdapter(carpricelistadaptor2);

        spnPrice1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                data1 = dataList1.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spnPrice2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
                data2 = dataList2.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Both spinners start on the first entry; their listeners report it, which fills data1 and
        // data2 before the user picks anything.
        spnPrice1.setSelection(0);
        spnPrice2.setSelection(0);
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);
        finish();

    }

    class CarPriceAdapter extends BaseAdapter {

        LayoutInflater inflater;

        private Activity context;
        ArrayList<CarPrice> dataList;

        public CarPriceAdapter(Activity context, ArrayList<CarPrice> datalist) {
            this.dataList = datalist;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
        }

       /**
        * Rows in the open drop-down come from initView, which adds 20 px of padding on every side,
        * so they are roomier than the closed spinner row that getView draws.
        */
       @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return initView(position, convertView);
        }

        /**
         * Unlike getView, this keeps no ViewHolder and looks up the text view on every call.
         */
        private View initView(int position, View convertView) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_varient_name, null);
            }
            GTextView tvText1 = (GTextView) convertView.findViewById(R.id.car_detail_varient);
            tvText1.setPadding(20, 20, 20, 20);
            tvText1.setText(getItem(position).getPriceText());
            return convertView;
        }

        class ViewHolder {
            GTextView tvCarName;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            ViewHolder holder;

            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_varient_name, null);
                holder.tvCarName = (GTextView) view.findViewById(R.id.car_detail_varient);
                view.setTag(holder);
                // The text view is also stored as a keyed tag under its own resource id.
                view.setTag(R.id.car_detail_varient, holder.tvCarName);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tvCarName.setText(dataList.get(position).getPriceText());

            return view;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public CarPrice getItem(int arg0) {
            return dataList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }
    }
}
