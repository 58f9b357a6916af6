/*
 * Runs forever on its own thread, refreshing the widgets that _1_site_dashboard keeps in static
 * fields about every 500 ms. Each pass runs in order: the emergency countdown, the long-press
 * shutdown, the clock and subtitle timeout, the speed gauge and lock button, the battery label,
 * and renewnotes. The countdown is driven by warningbuttontime and the shutdown by
 * mousePressedTime; the speed and battery values come from data.json. Each step has its own try
 * block, so a missing key or a bad value in the file skips only that step and the loop keeps
 * going.
 */
package dashboard;

import java.awt.Color;
import java.sql.Date;
import java.text.SimpleDateFormat;

import javax.swing.SwingUtilities;

class Task1 extends Thread { // first processing
    /**
     * Zero means no countdown is running. The phone button sets it to the click time, and each
     * countdown tick moves it forward to the tick time.
     */
    static long warningbuttontime;
    /**
     * Seconds shown on the warning button. The warning button's handler puts it back to 8.
     */
    static int warninglast = 8;
    static String[] weather = {"", "", ""};

    public void run() {
        while (true) {
            try { //緊急撥號
                // A tick needs more than 1000 ms since the last one but is checked only once per
                // pass, so the count drops about once a second or slower. The label shows the
                // value before the decrement: the first tick shows 8, and the eighth shows 1 and
                // leaves 0.
                if (warningbuttontime != 0 && System.currentTimeMillis() - warningbuttontime > 1000) {
                    _1_site_dashboard.system2.setVisible(true);
                    _1_site_dashboard.B_warning.setText(
                            "<html>&nbsp;&nbsp;&nbsp;&nbsp;危險發生<br />通知緊急聯絡人<br />&nbsp;&nbsp;&nbsp;"
                                    + warninglast + "秒內取消</html>");
                    warningbuttontime = System.currentTimeMillis();
                    warninglast = warninglast - 1;

                    // The count stays at 0, so the call message prints again on every later tick
                    // until the warning button resets the state.
                    if (warninglast <= 0) {
                        warninglast = 0;
                        System.out.println("Warning and call");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try { //電源鍵
                // The cast applies to the elapsed time, which is then multiplied by 300 and
                // divided by 4000: 2000 ms gives 150, so the colour is (255,105,105), and from
                // 3400 ms on it is capped at 255. Exactly 4000 ms falls to the white else branch,
                // and the next pass exits. A release sets the time to zero, which also lands in
                // the else branch.
                if (System.currentTimeMillis() - _1_site_dashboard.mousePressedTime < 4000 && _1_site_dashboard.mousePressedTime != 0) {
                    long nowtime = System.currentTimeMillis();
                    int colorint = (int) (nowtime - _1_site_dashboard.mousePressedTime) * 300 / 4000;
                    if (colorint > 255) {
                        colorint = 255;
                    }
                    _1_site_dashboard.B_shutdown.setBackground(new Color(255, 255 - colorint, 255 - colorint));
                } else if (System.currentTimeMillis() - _1_site_dashboard.mousePressedTime > 4000 && _1_site_dashboard.mousePressedTime != 0) {
                    System.out.println("TURNED OFF");
                    System.out.println(System.currentTimeMillis());
                    _1_site_dashboard.B_shutdown.setBackground(new Color(255, 255, 255));
                    System.exit(0);
                } else {
                    _1_site_dashboard.B_shutdown.setBackground(new Color(255, 255, 255));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (System.currentTimeMillis() - _1_site_dashboard.subTitleTime > 3000) {
                    _1_site_dashboard.L_subnote.setText("");
                }
                SimpleDateFormat systemtimeformatter = new SimpleDateFormat("HH:mm");
                _1_site_dashboard.L_time.setText(systemtimeformatter.format(new Date(System.currentTimeMillis())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try { //設置數字和弧形圖同步
                // Index 11 is key "L". A missing value makes parseFloat throw, and the step is
                // skipped. "7.9" is truncated to 7.
                String LS = _1_site_dashboard.readData(_1_site_dashboard.location+"data.json")[11];
                int lS = (int) Float.parseFloat(LS);
                System.out.println(lS);
                if (lS != _1_site_dashboard.lastspeed4arc) {
                    System.out.println("S Change in thread");
                    // lS is already an int, so this rounding leaves it unchanged.
                    // Set on the event thread, which paints and caps the same field.
                    SwingUtilities.invokeLater(() -> {
                        _1_site_dashboard.lastspeed4arc = (int) Math.floor(lS + 0.5); //四捨五入
                        _1_site_dashboard.speedcircle.repaint();
                    });
                }

                // The lock button is disabled only while the speed is above 1 and key "B" reads
                // below 5.
                if (lS > 1 && Float.parseFloat(_1_site_dashboard.readData(_1_site_dashboard.location+"data.json")[1]) < 5) {
                    _1_site_dashboard.B_lock.setEnabled(false);
                } else {
                    _1_site_dashboard.B_lock.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try { //設置電池
                // Index 23 is key "X". For example, 35 is shown orange, 15 red, and 120 is shown
                // as "100%" in green.
                String BS=_1_site_dashboard.readData(_1_site_dashboard.location+"data.json")[23];
                int bS=(int)Float.parseFloat(BS);
                System.out.println("B Change in thread");
                _1_site_dashboard.L_battery.setText(String.valueOf(bS)+"%");
                if (bS > 100) {
                    _1_site_dashboard.L_battery.setText("100%");
                    _1_site_dashboard.L_battery.setForeground(Color.green);
                } else if (bS < 20) {
                    _1_site_dashboard.L_battery.setForeground(Color.red);
                } else if (bS < 50) {
                    _1_site_dashboard.L_battery.setForeground(Color.orange);
                } else {
                    _1_site_dashboard.L_battery.setForeground(Color.green);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                _1_site_dashboard.renewnotes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            _1_site_dashboard.wait(500); //刷新間隔
        }
    }
}
