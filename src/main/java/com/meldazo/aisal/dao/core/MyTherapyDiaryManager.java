/*
 * Builds, stores and reads back the per-dose diary of a therapy, derives progress figures from it,
 * and schedules device reminders for every active therapy. createEmptyDiary rebuilds the diary
 * from the therapy's dates and daily timings; updateCreateDiary then copies progress over from the
 * JSON copy saved on the therapy, and saveTherapy writes the result locally and to the user's
 * remote record. createAllReminders renumbers every reminder from 1 on each call, passing
 * createReminder the next free number and getting back the one after its last set reminder.
 */
package com.meldazo.aisal.dao.core;

import androidx.core.app.NotificationCompat;

import com.meldazo.aisal.dao.DaoCore;
import com.meldazo.aisal.dao.MyTherapies;
import com.meldazo.aisal.dao.therapy.MyTherapyDiary;
import com.meldazo.aisal.dao.therapy.MyTherapyDiaryElement;
import com.meldazo.aisal.mysystem.MyApp;
import com.meldazo.aisal.mysystem.MySystem;
import com.meldazo.aisal.myutils.MyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lazily created singleton with no state of its own; every method works only on the therapy passed
 * in and the app-wide managers.
 */
public class MyTherapyDiaryManager {
	private static MyTherapyDiaryManager instance = null;

	private MyTherapyDiaryManager() {
	}

	public static MyTherapyDiaryManager getInstance() {
		if (instance == null) {
			instance = new MyTherapyDiaryManager();
		}
		return instance;
	}

	/**
	 * An element whose ID matches a saved one takes over its index and status, a new ID stays
	 * DISABLED, and saved elements whose ID is no longer generated are dropped. Moving the start
	 * or end date therefore discards progress outside the new range.
	 */
	public MyTherapyDiary updateCreateDiary(MyTherapies therapy) {
		// 1) leggo diario salvato
		MyTherapyDiary diarySaved = getTherapyDiary(therapy);
		// 2) creo ex-novo diario
		MyTherapyDiary diary = createEmptyDiary(therapy);
		// 3) scorro gli elementi del diario creato ex-novo e quelli del diario salvato
		for (int i = 0; i < diary.elements.size(); i++) {
			MyTherapyDiaryElement el = diary.elements.get(i);
			// cerco corrispondenza tra i due elementi
			for (int j = 0; j < diarySaved.elements.size(); j++) {
				MyTherapyDiaryElement elsaved = diarySaved.elements.get(j);
				if (el.elementID.equals(elsaved.elementID)) {
					// recupero index e status dall'elemento salvato
					el.index = elsaved.index;
					el.status = elsaved.status;
					break;
				}
			}
		}
		// 4) save
		saveTherapy(therapy, diary);
		return diary;
	}

	public String[] getAllTherapyTiming(MyTherapies therapy) {
		return therapy.getReminderDailyTimings().split(",");
	}

	/**
	 * Joins therapy ID, the yyyy_MM_dd day and the slot index with underscores, so the same
	 * therapy, day and slot always give the same ID; updateCreateDiary depends on this to match
	 * rebuilt elements with saved ones.
	 */
	public String getDiaryElementID(MyTherapies therapy, Date timingDate, long index) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
		String timingDateSTR = sdf.format(timingDate);
		return therapy.getTherapyID() + "_" + timingDateSTR + "_" + index;
	}

	public MyTherapyDiaryElement getDiaryElementByID(String elementID, MyTherapyDiary diary) {
		for (int i = 0; i < diary.elements.size(); i++) {
			MyTherapyDiaryElement el = diary.elements.get(i);
			if (el.elementID.equals(elementID)) {
				return el;
			}
		}
		return null;
	}

	/**
	 * Each day steps a whole day from the start instant, so every element keeps the start's time
	 * of day. Slot i takes times[i], so the timings string must hold at least getTimesDaily()
	 * entries or the array access throws.
	 */
	public MyTherapyDiary createEmptyDiary(MyTherapies therapy) {
		Date d = therapy.getStartDate();
		Date dStop = therapy.getEndDate();
		// endDate is moved forward by 1 ms so that the loop also covers the end date itself.
		dStop = new Date(dStop.getTime() + 1);

		MyTherapyDiary diary = new MyTherapyDiary();
		// leggo tutte le ore separate da ","
		String[] times = getAllTherapyTiming(therapy);

		// Example: an end exactly two days after the start gives iterations at start, start plus
		// one day and start plus two days, so three days of elements.
		while (d.before(dStop)) {
			for (int i = 0; i < therapy.getTimesDaily(); i++) {
				long index = i;
				String elementID = getDiaryElementID(therapy, d, index);
				MyTherapyDiaryElement element = new MyTherapyDiaryElement();
				element.elementID = elementID;
				element.timing = times[i];
				element.timingDate = d;
				element.index = index;
				element.status = "DISABLED";
				diary.elements.add(element);
			}

			d = new Date(d.getTime() + MyUtils.getOneDayMilliseconds());
		}
		return diary;
	}

	/**
	 * The diary JSON is set on the therapy first so that both the local row and the remote copy
	 * carry it.
	 */
	public void saveTherapy(MyTherapies therapy, MyTherapyDiary diary) {
		// setup JSON + save locally
		therapy.setDiary(diary.getJson());
		DaoCore.updateEntity(therapy);
		// aggiorno Therapy dell'utente su database
		MyApp.networkManager.usersManager.updateMyUserTherapy(therapy, null);
	}

	public MyTherapyDiary getTherapyDiary(MyTherapies therapy) {
		MyTherapyDiary diary = new MyTherapyDiary();
		diary.setFromJson(therapy.getDiary());
		return diary;
	}

	// la currentDay viene calcolata su differenza di secondi tra oggi e data startDate
	// [il currentDay e' calcolato basandosi sull'inizio della terapia].
	public long currentDayOfTherapy(MyTherapies therapy) {
		Date startDate = therapy.getStartDate();
		Date d = new Date();
		// Example: 36 hours after the start gives 129600 s, and 129600 / 86400 = 1, so day 2.
		// Before the start, truncation toward zero still yields day 1 for the first 24 hours back
		// and 0 or less further back.
		long diffSeconds = (d.getTime() - startDate.getTime()) / 1000;
		// +1 perche' iniziando il primo giorno dal giorno zero si deve contare anche il primo
		long currentDay = (diffSeconds / 86400L) + 1;
		if (currentDay > therapy.getDurationDays()) {
			currentDay = therapy.getDurationDays();
		}
		return currentDay;
	}

	public String getIntervalDaysOfTherapy(MyTherapies therapy) {
		Date dStart = therapy.getStartDate();
		Date dEnd = therapy.getEndDate();
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM");
		String dateStart = sdf.format(dStart);
		String dateEnd = sdf.format(dEnd);

		if (isTherapyEnded(therapy)) {
			return "Conclusa il " + dateEnd;
		} else {
			return dateStart + " - " + dateEnd;
		}

	}

	/**
	 * True only when now is past the end instant and not on the same day as judged by
	 * MyUtils.isSameDay, so the whole final day still counts as running.
	 */
	public boolean isTherapyEnded(MyTherapies therapy) {
		Date d = new Date();

		boolean isSame = MyUtils.isSameDay(d, therapy.getEndDate());

		if (d.after(therapy.getEndDate()) && !isSame) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Current day times doses per day; for example, day 3 with 2 daily doses gives 6, including
	 * today's later slots.
	 */
	public long totalTimesUpToToday(MyTherapies therapy) {
		long currentDayOfTherapy = currentDayOfTherapy(therapy);
		return currentDayOfTherapy * therapy.getTimesDaily();
	}

	/**
	 * The date test keeps every element dated today or earlier, so today's doses count even before
	 * their time has come.
	 */
	public List<MyTherapyDiaryElement> getAllElementsUpToToday(MyTherapies therapy) {
		MyTherapyDiary diary = getTherapyDiary(therapy);
		Date d = new Date();
		List<MyTherapyDiaryElement> lst = new ArrayList<MyTherapyDiaryElement>();
		for (int i = 0; i < diary.elements.size(); i++) {
			MyTherapyDiaryElement el = diary.elements.get(i);

			boolean isSame = MyUtils.isSameDay(d, el.timingDate);
			if (d.after(el.timingDate) || isSame) {
				lst.add(el);
			}

		}
		return lst;
	}

	/**
	 * Uses the same date test as getAllElementsUpToToday and counts only elements whose status is
	 * ENABLED.
	 */
	public long totalTimesTakenUpToToday(MyTherapies therapy) {
		MyTherapyDiary diary = getTherapyDiary(therapy);
		Date d = new Date();
		int countTaken = 0;
		for (int i = 0; i < diary.elements.size(); i++) {
			MyTherapyDiaryElement el = diary.elements.get(i);

			boolean isSame = MyUtils.isSameDay(d, el.timingDate);
			if (d.after(el.timingDate) || isSame) {
				if (el.status.equals("ENABLED")) {
					countTaken++;
				}
			}
		}
		return countTaken;
	}

	/**
	 * The saved total is the next free number left by the previous run, so cancelling 1 up to
	 * total minus 1 removes exactly the numbers that run could have set. Only therapies whose
	 * reminder flag and status are both ENABLED get new reminders.
	 */
	public void createAllReminders() {
		List<MyTherapies> lst = MyApp.dataManager.getAllTherapies();


		int totalReminders = MyApp.getTotalReminders();
		// i reminders partono da 1, quindi iniziamo a cancellarli sempre da 1
		int currentReminder = 1;
		for (int i = 1; i < totalReminders; i++) {
			MyUtils.cancelInternalReminder(MySystem.context, i);
		}

		// INIZIO con numero = 1 perche 0 sarebbe la notifica di una terapia a data 0 (mentre i reminder
		// vanno da 1 in avanti)
		for (int k = 0; k < lst.size(); k++) {
			MyTherapies therapy = lst.get(k);

			if ((therapy.getReminderDailyEnabled().equals("ENABLED")) && (therapy.getStatus().equals("ENABLED"))) {
				currentReminder = createReminder(therapy, currentReminder);
			}
		}

		MyApp.saveTotalReminders(currentReminder);
	}

	/**
	 * Sets one reminder per timing for each of getDurationDays() days from the start date, so each
	 * timing must parse as HH:mm. It walks every timing in the string, not getTimesDaily() of
	 * them. The number advances only on success; starting at 5 with 2 days of 2 timings all set
	 * returns 9.
	 */
	public int createReminder(MyTherapies therapy, int currentReminderIndex) {
		int countReminder = currentReminderIndex;
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy_HH:mm");

		for (int i = 0; i < therapy.getDurationDays(); i++) {

			Date d = new Date(therapy.getStartDate().getTime() + (i * MyUtils.getOneDayMilliseconds()));
			String dStr = sdf.format(d);
			String timings[] = getAllTherapyTiming(therapy);
			for (int j = 0; j < timings.length; j++) {
				String time = timings[j];
				String dateReminder = dStr + "_" + time;
				Date reminderDate = null;
				try {
					reminderDate = sdf2.parse(dateReminder);
				} catch (ParseException e) {
				}
				boolean isSet = MyUtils.setInternalReminder(MySystem.context, reminderDate, NotificationCompat.PRIORITY_MAX, therapy.getReminderDailyText(), countReminder);
				if (isSet) {
					countReminder++;
				}
			}

		}
		return countReminder;
	}

	/**
	 * The status is stored as DISABLED before the reminders are rebuilt, so createAllReminders
	 * already skips this therapy.
	 */
	public void deleteTherapy(MyTherapies therapy) {
		therapy.setStatus("DISABLED");
		DaoCore.updateEntity(therapy);
		MyTherapyDiaryManager.getInstance().createAllReminders();
		MyApp.networkManager.usersManager.updateMyUserTherapy(therapy, null);
	}
}
