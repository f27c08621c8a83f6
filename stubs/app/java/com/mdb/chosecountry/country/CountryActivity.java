// Stand-in for an outside country-picker library that no registry serves: a small list screen that
// returns the chosen country as "countryName" and "countryNumber" (like "+86").
package com.mdb.chosecountry.country;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvefen.xiaoduo.R;

public class CountryActivity extends Activity implements AdapterView.OnItemClickListener {
	/** Items "name*code" from the app's country arrays. */
	private String[] countries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_list);
		boolean chinese = getResources().getConfiguration().locale.getLanguage().endsWith("zh");
		countries = getResources().getStringArray(chinese ? R.array.country_code_list_ch : R.array.country_code_list_en);
		String[] rows = new String[countries.length];
		for (int i = 0; i < countries.length; i++) {
			String[] parts = countries[i].split("\\*");
			rows[i] = parts[0] + "  +" + parts[1];
		}
		ListView list = (ListView) findViewById(R.id.country_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] parts = countries[position].split("\\*");
		Intent data = new Intent();
		data.putExtra("countryName", parts[0]);
		data.putExtra("countryNumber", "+" + parts[1]);
		setResult(RESULT_OK, data);
		finish();
	}
}
