package com.cyvinix.bubbletap.achievement.util;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.cyvinix.bubbletap.achievement.AchievementManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class StreakUtils {
    /**
     * Packs a local date as YYYYMMDD: year times 10000, plus month times 100, plus day. Month 3,
     * day 5 adds 305. Keys compare in date order.
     */
    public static int toDateKey(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.YEAR) * 10000
                + (cal.get(Calendar.MONTH) + 1) * 100
                + cal.get(Calendar.DAY_OF_MONTH);
    }

    @SuppressLint("CommitPrefEdits")
    public static int updateStreak(SharedPreferences prefs) {
        try {
            //obtiene los datos guardados.
            //Devuelve los valores por defecto si no los encuantra
            String json = prefs.getString(AchievementManager.Keys.FIDELITY_KEY, null);
            //obtiene el la fecha y hora actual y lo convierte en fecha para la base de datos
            int key = toDateKey(Calendar.getInstance().getTimeInMillis());

            int consDay = 1;
            JSONObject data = null;

            //si no encuentra datos, crea un json nuevo con consecutiveDay en 1 y la fecha actual.
            if (json == null) {
                data = new JSONObject();
                consDay = 1;
            }
            // si encuentra los datos comprueba si es el mismo día o día siguiente.
            // en caso de ser el mismo mantiene la racha.
            // en caso de ser distinto, le suma 1 si fue el día anterior y si se perdió la racha se pone en 1
            else {
                data = new JSONObject(json);
                int lastDay = data.getInt("day");
                if (lastDay == key) {
                    consDay = data.getInt("consecutiveDay");
                } else if (isNextDay(lastDay, key)) {
                    consDay = data.getInt("consecutiveDay") + 1;
                } else {
                    consDay = 1;
                }
            }

            data.put("consecutiveDay", consDay);
            data.put("day", key);

            //almacenar los datos
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(AchievementManager.Keys.FIDELITY_KEY, data.toString());
            editor.apply();

            return consDay;
        } catch (JSONException e) {
            e.printStackTrace();
            return 1;
        }
    }

    //pasar de fecha a milisegundos
    public static long toMillis(int key) {
        int year = key / 10000;  //obtiene el año
        int month= (key/100) % 100; // obtiene el mes
        int dayOfMonth= key % 100;  // obtiene el dia

        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, dayOfMonth, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis(); //en milisegundos
    }

    //comprueba si es el siguiente dia
    public static boolean isNextDay(int lastKey, int currentKey) {
        boolean isDifferentDay = lastKey != currentKey;//comprueba si la fecha son diferentes
        long dist = toMillis(currentKey) - toMillis(lastKey);// resta las milisegundos
        //comprueba las horas
        return isDifferentDay && dist > 0 && dist <= 25 * 60 * 60 * 1000;
    }
}
