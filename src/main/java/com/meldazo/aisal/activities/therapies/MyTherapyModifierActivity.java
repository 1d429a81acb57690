/*
 * Lets the user create a new therapy or edit an existing one, depending on whether the launching
 * intent carries a therapy id. onCreate loads the stored therapy, or defaults plus the first
 * product, into private working fields. initViews builds the picker rows and wires their
 * listeners. Every edit changes a working field and then calls refresh, which redraws all rows and
 * the reminder timing list from those fields. saveTherapy copies the working fields onto a fetched
 * or newly created therapy entity, rebuilds its diary, saves it, recreates all reminders and
 * closes the activity.
 */
package com.meldazo.aisal.activities.therapies;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.meldazo.aisal.R;
import com.meldazo.aisal.activities.products.MyProductChooserActivity;
import com.meldazo.aisal.activities.system.MyBaseActivity;
import com.meldazo.aisal.activities.utils.MyTableRow_Picker_Boolean;
import com.meldazo.aisal.activities.utils.MyTableRow_Picker_Date;
import com.meldazo.aisal.activities.utils.MyTableRow_Picker_Number;
import com.meldazo.aisal.activities.utils.MyTableRow_Picker_Product;
import com.meldazo.aisal.dao.DaoCore;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.core.MyTherapyDiaryManager;
import com.meldazo.aisal.dao.elements.product.MyProduct;
import com.meldazo.aisal.dao.therapy.MyTherapyDiary;
import com.meldazo.aisal.mygui.MyTableRowRightLabel;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.myutils.MyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyTherapyModifierActivity extends MyBaseActivity {

	/**
	 * Holds one row per daily reminder time; refresh hides it and its title when reminders are
	 * off.
	 */
	private LinearLayout timingsContainer;
	private TextView timingsContainerTitle;

	private MyTableRow_Picker_Product productRow;
	private MyTableRow_Picker_Date startDateRow;
	private MyTableRow_Picker_Number durationRow;
	private MyTableRow_Picker_Number dailyTimingsRow;
	private MyTableRow_Picker_Boolean reminderEnabledRow;
	private TextView confirmBtn;
	
	/**
	 * Request codes compared in openActivityForResult and onActivityResult; only
	 * REQUEST_CODE_CHANGE_PRODUCT starts an activity there.
	 */
	protected int REQUEST_CODE_CHANGE_PRODUCT = 901 + 1;
	protected int REQUEST_CODE_CHANGE_DATE = 901 + 2;
	protected int REQUEST_CODE_CHANGE_TIMING = 901 + 3;

	public static final String BUNDLE_KEY_THERAPY_ID = "BUNDLE_KEY_THERAPY_ID";
	/**
	 * An empty id means create mode; a non-empty id from the intent switches the screen to edit
	 * mode.
	 */
	protected String therapyId = "";
	private boolean isModifier = false;
	
	/**
	 * Working copies edited by the UI and written to the entity only in saveTherapy; onCreate
	 * overwrites these defaults in both modes.
	 */
	private long _durationDays = 7;
	private long _timesDaily = 1;
	private boolean _reminderEnabled = true;
	private String _productID = "";
	private Date _startDate = new Date();
	/**
	 * One "H:mm"-style string per daily reminder; the times plus and minus handlers grow and
	 * shrink it together with _timesDaily.
	 */
	private List<String> _timingDaily = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_activity_therapy_modifier);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(BUNDLE_KEY_THERAPY_ID))
				therapyId = extras.getString(BUNDLE_KEY_THERAPY_ID);
		}
		
		if (MyUtils.isStringEmptyOrNull(therapyId) == true) {
			setTitle(MyUtils.getString(R.string.strlocPageTitle_TherapyCreator));
			isModifier = false;
		}
		else {
			setTitle(MyUtils.getString(R.string.strlocPageTitle_TherapyModifier));
			isModifier = true;
		}
		
		if (isModifier == true) {
			MyTherapies therapy = MyApp.dataManager.getTherapyById(therapyId);
			_durationDays = therapy.getDurationDays();
			_timesDaily  = therapy.getTimesDaily();
			// The flag is stored as a string, so any value other than "ENABLED" reads as disabled.
			if (therapy.getReminderDailyEnabled().equals("ENABLED")) {
				_reminderEnabled = true;
			}
			else {
				_reminderEnabled = false;
			}
			_productID = therapy.getProductID();
			_startDate = therapy.getStartDate();
			
			// The timings come back as an array and are copied into a list so the plus, minus and
			// picker handlers can change them.
			_timingDaily = new ArrayList<String>();
			String[] allTimings = MyTherapyDiaryManager.getInstance().getAllTherapyTiming(therapy);
			for (int i=0; i<allTimings.length; i++) {
				_timingDaily.add(allTimings[i]);
			}
		}
		else {
			_durationDays = 7;
			_timesDaily = 1;
			_reminderEnabled = true;
			// A new therapy defaults to the first product in the data manager's list, so at least
			// one product must exist before this screen opens.
			MyProduct firstProduct = MyApp.dataManager.getAllProducts().get(0);
			_productID = firstProduct.details.productID;
			_startDate = new Date();
			_timingDaily = new ArrayList<String>(); 
			// One default timing, matching the default _timesDaily of 1.
			_timingDaily.add("11:00"); 
		}
		
		// Runs after the working fields are set, because initViews ends with refresh, which reads
		// them.
		initViews();
	}

	
	
	
	protected void initViews() {
		
		LinearLayout tableContainer = findViewById(R.id.my_table_container);
		// Clearing the container first means each call adds exactly one copy of the five rows.
		tableContainer.removeAllViews();
		timingsContainer = findViewById(R.id.my_table_container_reminders);
		timingsContainerTitle = findViewById(R.id.my_table_container_reminders_tile);
		confirmBtn =  findViewById(R.id.my_row_button);
		
		productRow = new MyTableRow_Picker_Product(mContext);
		startDateRow = new MyTableRow_Picker_Date(mContext);
		durationRow = new MyTableRow_Picker_Number(mContext);
		dailyTimingsRow = new MyTableRow_Picker_Number(mContext);
		reminderEnabledRow = new MyTableRow_Picker_Boolean(mContext);

		tableContainer.addView(productRow.getView());
		addRowSeparator(tableContainer);
		tableContainer.addView(startDateRow.getView());
		addRowSeparator(tableContainer);
		tableContainer.addView(durationRow.getView());
		addRowSeparator(tableContainer);
		tableContainer.addView(dailyTimingsRow.getView());
		addRowSeparator(tableContainer);
		tableContainer.addView(reminderEnabledRow.getView());
		addRowSeparator(tableContainer);

		// *********************************************************************
		// events
		// *********************************************************************

		productRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickProduct();				
			}
		});

		startDateRow.setOnChangeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickStartDate();
			}
		});
		
		durationRow.setOnClickMinusListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick_ChooseDayMinus();
			}
		});
		durationRow.setOnClickPlusListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick_ChooseDayPlus();
			}
		});

		dailyTimingsRow.setOnClickMinusListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick_ChooseTimesMinus();
			}
		});

		dailyTimingsRow.setOnClickPlusListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClick_ChooseTimesPlus();
			}
		});
		
		reminderEnabledRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the flag flips; the stored timings stay in the list and reappear when
				// reminders are switched back on.
				_reminderEnabled = !(_reminderEnabled);
				refresh();
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTherapy();
			}
		});

		refresh();
	}

	/**
	 * Redraws every row from the working fields and is called after each change, so it must
	 * rebuild the timing rows from scratch each time.
	 */
	protected void refresh() {

		MyProduct product = MyApp.dataManager.getProductById(_productID);
		productRow.setProduct(product);
		
		// Only day and month are shown, e.g. 5 March appears as "05/03".
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM");
		String startDateStr = sdf.format(_startDate);
		startDateRow.setElement(MyUtils.getString(R.string.strlocTherapies_StartDateLabel), startDateStr);
		
		durationRow.setElement(MyUtils.getString(R.string.strlocTherapies_DayTherapyLabel), _durationDays);
		dailyTimingsRow.setElement(MyUtils.getString(R.string.strlocTherapies_TimesDailyLabel), _timesDaily);
		reminderEnabledRow.setElement(MyUtils.getString(R.string.strlocTherapies_ReminderLabel), _reminderEnabled);

		if (_reminderEnabled == false) {
			timingsContainer.setVisibility(View.GONE);
			timingsContainerTitle.setVisibility(View.GONE);
		}
		else {
			timingsContainer.setVisibility(View.VISIBLE);
			timingsContainerTitle.setVisibility(View.VISIBLE);
		}

		timingsContainer.removeAllViews();
		for (int i=0; i<_timingDaily.size(); i++) {
			MyTableRowRightLabel inflatedRow = new MyTableRowRightLabel(mContext);
			inflatedRow.hideDisclosureIndicator();
			inflatedRow.setText(MyUtils.getString(R.string.strlocTherapies_ReminderTitleDetails));
			inflatedRow.setTextDetails(_timingDaily.get(i));
			timingsContainer.addView(inflatedRow.getView());
			addRowSeparator(timingsContainer);
				
			// The index is copied into a final local so each row's listener edits its own position
			// in _timingDaily.
			final int index = i;
			inflatedRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickTiming(index);
				}
			}); 
		}
	}
	
	/**
	 * Writes the working fields onto the therapy entity, persists it with a refreshed diary and
	 * closes the screen; in edit mode it reuses the entity loaded by id.
	 */
	protected void saveTherapy() {

		MyTherapies therapy = null;

		// fetch or create
		if (isModifier == false) {
			// The same "th_" + timestamp string serves as both the entity id and the therapy id.
			String timestamp = MyUtils.getCurrentTimestampString();
			
			therapy = DaoCore.fetchOrCreateEntityWithEntityID(MyTherapies.class, "th_" + timestamp);
			therapy.setUserID(MyApp.loginManager.getUserLoggedId());
			therapy.setTherapyID("th_" + timestamp);
			therapy.setDiary("");
		}
		else  {
			therapy = MyApp.dataManager.getTherapyById(therapyId);
		}
		
		// attributes
		therapy.setDurationDays((int)_durationDays);
		therapy.setTimesDaily((int)_timesDaily);
		if (_reminderEnabled == true) {
			therapy.setReminderDailyEnabled("ENABLED");
		}
		else {
			therapy.setReminderDailyEnabled("DISABLED");
		}
		therapy.setProductID(_productID);
		
		// start date + end date
		Calendar cal = Calendar.getInstance();
		// The start is normalized to 02:00:00.000 on the chosen day, whatever time of day the date
		// picker or new Date() left in it.
		cal.setTime(_startDate);
		cal.set(Calendar.HOUR_OF_DAY, 2);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		Date startDate = cal.getTime();
		therapy.setStartDate(startDate);
		
		// The end date is the therapy's last day, as the diary, isTherapyEnded and the interval
		// text read it: the normalized start plus _durationDays - 1 days.
		therapy.setEndDate(new Date( startDate.getTime() + MyUtils.getDaysMilliseconds((int)_durationDays - 1)));
		
		// Joins the timings with commas, e.g. ["08:00", "09:00"] becomes "08:00,09:00"; an empty
		// list gives "".
		String timingsConcatenated = "";
		for (int i=0; i<_timingDaily.size(); i++) {
			if (i==0)  {
				timingsConcatenated = _timingDaily.get(i); 
			}
			else {
				timingsConcatenated += "," + _timingDaily.get(i);
			}
		}
		therapy.setReminderDailyTimings(timingsConcatenated);
		
		// initial values
		therapy.setStatus("ENABLED");
		therapy.setReminderEmptyEnabled("DISABLED");
		MyProduct curProduct = MyApp.dataManager.getProductById(_productID);
		// The reminder text ends with the chosen product's name and "!".
		therapy.setReminderDailyText(MyUtils.getString(R.string.strlocTherapies_ReminderMessage) + " " + curProduct.details.productName + "!");
		
		// update diary + save
		MyTherapyDiary diary = MyTherapyDiaryManager.getInstance().updateCreateDiary(therapy);
		MyTherapyDiaryManager.getInstance().saveTherapy(therapy, diary);
		MyTherapyDiaryManager.getInstance().createAllReminders();
		
		finish();
	}


	
	protected void pickProduct() {
		openActivityForResult(REQUEST_CODE_CHANGE_PRODUCT);
	}
	
	/**
	 * The dialog opens on the current start date; Calendar months are 0-based, and the picker uses
	 * the same convention, so they pass through unchanged.
	 */
	protected void pickStartDate() {
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(_startDate);

		DatePickerDialog datePickerDialog = new DatePickerDialog(this, 
		   new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int y, int m,
							int d) {
						// Only year, month and day are replaced, so the current time of day
						// remains; saveTherapy later normalizes it.
						Calendar cal = Calendar.getInstance();
						cal.set(y, m, d);
						_startDate = cal.getTime();
						refresh();
					}
		}, startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH), startCal.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}
	
	/**
	 * Splits the stored "H:mm" string into hour and minute to seed a 24-hour time dialog for that
	 * one timing.
	 */
	protected void pickTiming(final int index) {
		
		String currentTimingStr = _timingDaily.get(index);
		String[] parts = currentTimingStr.split(":");
		int hour = new Integer(parts[0]).intValue();
		int minute = new Integer(parts[1]).intValue();
				
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, 
			   new TimePickerDialog.OnTimeSetListener() {
		
			@Override
			public void onTimeSet(TimePicker view, int h, int m) {
				// The new value is built as h + ":" + m, e.g. 9 and 5 give "9:5", which the split
				// on ":" reads back as 9 and 5 next time.
				String timeStr = h + ":" + m;
				_timingDaily.set(index, timeStr);
				refresh();
			}}, hour, minute, true);
		timePickerDialog.show();
	}

	protected void onClick_ChooseDayPlus() {
		_durationDays += 1;
		refresh();
	}
	
	/**
	 * The day count is clamped at 0, so repeated taps never make it negative.
	 */
	protected void onClick_ChooseDayMinus() {
		_durationDays -= 1;
		if (_durationDays <= 0)  {
			_durationDays = 0;
		}
		refresh();
	}

	
	/**
	 * Adds one daily timing; from 9 the counter rises to 10, hits the limit, drops back to 9 and
	 * returns, so the plus button never passes 9.
	 */
	protected void onClick_ChooseTimesPlus() {
		_timesDaily += 1;
		if (_timesDaily >= 10) {
			// limit reached: keep the counter in line with the timings list
			_timesDaily -= 1;
			return;
		}
		
		// The new timing is one hour after the last one, e.g. "11:00" gives "12:00"; with an empty
		// list it starts from "11:00", giving "12:00".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		
		String lastTimingStr = "11:00";
		if (_timingDaily.size() > 0) {
			lastTimingStr = _timingDaily.get(_timingDaily.size()-1);
		}
		Date lastTimingDate = null;
		try {
			lastTimingDate = sdf.parse(lastTimingStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// The format keeps only hours and minutes, so "23:30" plus one hour comes out as "00:30".
		Date newTimingDate = new Date(lastTimingDate.getTime() + MyUtils.getOneHourMilliseconds());
		String newTimingStr = sdf.format(newTimingDate);
		_timingDaily.add(newTimingStr);
		
		refresh();
	}

	/**
	 * The counter is clamped at 0, and the last timing, if any, is removed so the list shrinks
	 * with it.
	 */
	protected void onClick_ChooseTimesMinus() {
		_timesDaily -= 1;
		if (_timesDaily <= 0)  {
			_timesDaily = 0;
		}

		if (_timingDaily.size() > 0) {
			_timingDaily.remove(_timingDaily.size()-1);
		}
		
		refresh();
	}

	/**
	 * Only the product request code launches an activity; the date and time pickers use dialogs
	 * instead.
	 */
	protected void openActivityForResult(int requestCode) {

		if (requestCode == REQUEST_CODE_CHANGE_PRODUCT) {
			Intent i = new Intent(mContext, MyProductChooserActivity.class);
			startActivityForResult(i, requestCode);
		}
		else if (requestCode == REQUEST_CODE_CHANGE_DATE) {
		}
		else if (requestCode == REQUEST_CODE_CHANGE_TIMING) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Cancelled or failed results leave the current product unchanged.
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == REQUEST_CODE_CHANGE_PRODUCT) {
			// The chooser is expected to return the product id under "BUNDLE_KEY_PRODUCT_ID";
			// refresh then shows the new product.
			_productID = intent.getExtras().getString("BUNDLE_KEY_PRODUCT_ID");
			refresh();
		}
		else if (requestCode == REQUEST_CODE_CHANGE_DATE) {
		}
		else if (requestCode == REQUEST_CODE_CHANGE_TIMING) {
		}
	}
	
}
