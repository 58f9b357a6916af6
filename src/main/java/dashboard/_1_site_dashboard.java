/*
 * Builds an 800x480 dashboard from absolutely placed Swing widgets kept in static fields. It reads
 * and writes a flat JSON file, data.json under location, whose 30 string values are keyed by the
 * characters 'A' through '^'. main lays out the window, starts Task1, and then builds a second
 * full-window frame for the emergency countdown. Task1 polls the file and the shared timestamps to
 * refresh the widgets, and the button handlers reach it by setting those timestamps. The class is
 * also a JPanel: its instance speedcircle paints the speed arc from lastspeed4arc.
 */
package dashboard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class _1_site_dashboard extends JPanel {
	
	 static JFrame system;
     static JFrame system2;
     static JLabel I_wifi = new JLabel("");
     static JLabel I_weather = new JLabel("");
     static JLabel L_note = new JLabel("Note will be show here");
	 static JLabel L_subnote = new JLabel("SubNote will be show here");
	 static JLabel L_time = new JLabel("12:12");
	 static JLabel L_temp = new JLabel("20°C");
	 static JLabel L_speed = new JLabel("0");
	 static JLabel L_battery = new JLabel("0%");
	 static JLabel I_battery= new JLabel("");
     static JButton B_shutdown=new JButton("關機");
	 static JButton B_lock=new JButton("解鎖");
     /**
      * The gauge instance. Task1 schedules a repaint of it whenever the speed it reads changes.
      */
     static _1_site_dashboard speedcircle=new _1_site_dashboard();
    /**
     * Built at class load from warninglast, so it shows 8 until Task1's first tick rewrites it.
     */
    static JButton B_warning=new JButton("<html>&nbsp;&nbsp;&nbsp;&nbsp;危險發生<br />通知緊急聯絡人<br />&nbsp;&nbsp;&nbsp;"+Task1.warninglast+"秒內取消</html>");
	/**
	 * Index i maps to the key (char)(i + 65), so index 0 is "A", 26 is "[" and 29 is "^".
	 */
	private static final int alphabetno=26+4;
	/**
	 * Every path is built by appending to this, so it must end with a separator. main replaces it
	 * before any file is read.
	 */
	public static String location = "/Users/devuser/Desktop/project/";

	private static boolean hasWIFI=true;

	 /**
	  * Event time of the shutdown press in ms, or 0 when the button is not held. Task1 exits the
	  * program once a press lasts more than 4000 ms.
	  */
	 public static long mousePressedTime;
	 /**
	  * Set whenever L_subnote gets a message. Task1 blanks the subnote 3000 ms later.
	  */
	 public static long subTitleTime;
 	public static  boolean darkmode=false;

	/**
	 * Each call parses the whole file again, and absent keys stay null. Any failure, such as a
	 * missing file, bad JSON or a non-string value, is printed, and the array is returned as
	 * filled so far. Callers then meet the null entries when they parse them.
	 */
	public static String[] readData(String route){
		JSONParser parser = new JSONParser();
		String[] data= new String[alphabetno];
		try (FileReader reader = new FileReader(
					route)) {
			JSONObject jsonObject = (JSONObject) parser.parse(reader);
			for (int i=0;i<alphabetno;i++){
				data[i] = (String) jsonObject.get(Character.toString ((char) (i+65)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Rewrites the whole file with all 30 keys. C must be in the range 'A'..'^', or the index goes
	 * out of bounds. The write is not atomic, and a concurrent readData can see a partial file.
	 * A file that is there but gives no key failed to read, and is left as it is.
	 */
	public static boolean adddata(char C,String F){
		String route=location+"data.json";
		String[] jsonS=readData(location+"data.json");
		// If the file does not exist, readData gives all nulls and the write goes ahead. It
		// creates a file holding the given value and null for the other 29 keys.
		if(Files.exists(Paths.get(route)) && Arrays.stream(jsonS).allMatch(s -> s==null)){
			return false;
		}
		System.out.println(C-65);
		jsonS[C-65]=String.valueOf(F);
		JSONObject sampleObject = new JSONObject();
		for (int i=0;i<alphabetno;i++){
			sampleObject.put(String.valueOf((char)(i+65)),jsonS[i]);
		}
		try {
			Files.write(Paths.get(route), sampleObject.toJSONString().getBytes());
			return true;
		} catch (IOException e) {
			System.out.println(C-65);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Stays -1 until Task1's first speed read. paintComponent caps it at 12.
	 */
	static int lastspeed4arc=-1;

	public _1_site_dashboard(){
		setBackground(Color.WHITE);
	}
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		Graphics2D g2=(Graphics2D)g;
		System.out.println("Repaint_speed");
		g2.setStroke(new BasicStroke(10));
		// The cap is stored back into the field, so later paints and the label show at most 12.
		// Above 10 draws red, 6 to 10 orange, and 5 or below green.
		if(lastspeed4arc>12){
			lastspeed4arc=12;
			g2.setColor(Color.red);
		}else if(lastspeed4arc>10){
			g2.setColor(Color.red);
		}else if(lastspeed4arc>5){
			g2.setColor(Color.orange);
		}else{
			g2.setColor(Color.green);
		}
		// Angles are in degrees, counterclockwise from 3 o'clock. The arc always ends at 220
		// degrees, and its start moves clockwise 17 degrees per unit: speed 0 draws 204 to 220,
		// speed 5 draws 119 to 220, and speed 12 draws 0 to 220.
		g2.drawArc(5,5,150,150,204-lastspeed4arc*17,16+lastspeed4arc*17);
		System.out.println();
		// A speed below 0 (-1 before the first read) leaves the label unchanged.
		if(lastspeed4arc>=0){
		L_speed.setText(String.valueOf(lastspeed4arc));
		}
	}
	/**
	 * An interrupt is printed and ignored, so Task1's loop keeps running.
	 */
	static void wait(int time){
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called by Task1 on every pass. It reads the file again and sets the weather icon,
	 * temperature, note and wifi icon.
	 */
	static void renewnotes(){
		String[] jsonS= readData(location+"data.json");
		// Index 29 ("^") must contain both ',' and '.'. The icon name is the text after the last
		// comma, and the temperature is the text before the first dot. Otherwise substring throws,
		// and Task1 catches it.
		String imageiconS=jsonS[29].substring(jsonS[29].lastIndexOf(',')+1);
		String tempS=jsonS[29].substring(0,jsonS[29].indexOf('.'));
		System.out.println(location+"src/weather/"+imageiconS+"d.png");
		ImageIcon imageIcon = new ImageIcon(location+"src/weather/"+imageiconS+"d.png");
		I_weather.setIcon(imageIcon);
		L_temp.setText(tempS+"°C");
		// Index 14 is key "O".
		L_note.setText(jsonS[14]);
		// Only the exact text "1.00" counts as connected, so "1" or "1.0" shows the other icon. A
		// null value throws here, and Task1 skips the rest of this update.
		if (jsonS[28].equals("1.00")){
			hasWIFI=true;
			imageIcon = new ImageIcon(location+"src/wifi/Y_w.png");
		}else{
			hasWIFI=false;
			imageIcon = new ImageIcon(location+"src/wifi/N_w.png");
		}
		imageIcon = new ImageIcon(imageIcon.getImage().getScaledInstance(70,70, java.awt.Image.SCALE_SMOOTH)); //調大小
		I_wifi.setIcon(imageIcon);
		System.out.println(hasWIFI);

	}

	public static void main(String[] agrs){
		// Only an os.name of exactly "Linux" picks the first base folder. The system property read
		// below overrides either choice.
		if(System.getProperty("os.name").equals("Linux")){
			System.out.println("On PI");
			location = "/home/pi/Desktop/project/";
		}else{
			System.out.println("On other testing device");
			location = "/Users/devuser/Desktop/project/";
		}
		location = System.getProperty("location", location); // -Dlocation=<project folder>/

		system=new JFrame();
		system.setTitle("DASHBOARD");
		system.getContentPane().setBackground(Color.WHITE);
		system.setBounds(0,0,800,480);
		system.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		system.getContentPane().setLayout(null); //set own layout
		system.setAlwaysOnTop(true);

		I_wifi.setBounds(17, 6, 72, 67);
		system.getContentPane().add(I_wifi);
		I_weather.setBounds(12,76,80,75);
		system.getContentPane().add(I_weather);


		L_subnote.setHorizontalAlignment(SwingConstants.CENTER);
		L_subnote.setFont(new Font("Lucida Grande", Font.PLAIN, 20));
		L_subnote.setBounds(193, 60, 449, 60);
		L_subnote.setForeground(Color.green);
		L_subnote.setText("代步車已鎖定，請放心");
		_1_site_dashboard.subTitleTime=System.currentTimeMillis();
		system.getContentPane().add(L_subnote);

		L_note.setHorizontalAlignment(SwingConstants.CENTER);
		L_note.setFont(new Font("Lucida Grande", Font.PLAIN, 25));
		L_note.setBounds(193, 21, 449, 60);
		L_note.setText("*請連接網路來接收\u53ee\u5680*");
		system.getContentPane().add(L_note);

		L_time.setFont(new Font("Lucida Grande", Font.PLAIN, 30));
		L_time.setBounds(102, 2, 89, 67);
		system.getContentPane().add(L_time);

		L_temp.setFont(new Font("Lucida Grande", Font.PLAIN, 30));
		L_temp.setBounds(102, 80, 89, 67);
		system.getContentPane().add(L_temp);

		JLabel L_kmhr=new JLabel("km/hr");
		L_kmhr.setFont(new Font("Lucida Grande", Font.PLAIN, 20));
		L_kmhr.setBounds(480,265,66,25);
		system.getContentPane().add(L_kmhr);

		L_speed.setHorizontalAlignment(SwingConstants.CENTER);
		L_speed.setFont(new Font("Lucida Grande", Font.PLAIN, 40));
		L_speed.setBounds(365,196,66,95);
		system.getContentPane().add(L_speed);

		L_battery.setHorizontalAlignment(SwingConstants.CENTER);
		L_battery.setFont(new Font("Lucida Grande", Font.PLAIN, 37));
		L_battery.setBounds(40, 153, 100, 95);
		system.getContentPane().add(L_battery);

		 B_shutdown.setFont(new Font("Lucida Grande", Font.PLAIN, 30));
		B_shutdown.setBounds(44,260,100,60);
		// getWhen is the event's own time in ms, so it can be compared with currentTimeMillis in
		// Task1. Releasing sets the press time to zero, which cancels a pending shutdown, and
		// shows a hint for 3 s.
		B_shutdown.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e){
				System.out.println("Mouse Pressed");
				mousePressedTime=e.getWhen();
				System.out.println(e.getWhen());
			}
			public void mouseReleased(MouseEvent e){
				mousePressedTime=0;
				L_subnote.setForeground(Color.blue);
				L_subnote.setText("若要關機請長壓5秒！");
				_1_site_dashboard.subTitleTime=System.currentTimeMillis();

			}
		});
		system.getContentPane().add(B_shutdown);

		B_lock.setFont(new Font("Lucida Grande", Font.PLAIN, 40));
		B_lock.setBounds(245,362,317,60);
		B_lock.setBackground(Color.ORANGE);
		// The label text is the only lock state. The first branch restores the starting label and
		// colour, shows the shutdown button and writes "0" to key "A". The other branch writes
		// "999" to "A" and hides the button. Both branches write "1" to key "[". Each adddata call
		// re-reads and rewrites the whole file, and its result is ignored.
		B_lock.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(B_lock.getText().equals("鎖定")){
					B_lock.setText("解鎖");
					B_lock.setBackground(Color.ORANGE);
					B_shutdown.setVisible(true);
					adddata('A',"0");
					adddata('[',"1");
					L_subnote.setForeground(Color.green);
					L_subnote.setText("代步車已鎖定，請放心");
					_1_site_dashboard.subTitleTime=System.currentTimeMillis();

				}else{
					B_lock.setText("鎖定");
					B_lock.setBackground(Color.green);
					B_shutdown.setVisible(false);
					adddata('A',"999");
					adddata('[',"1");
					L_subnote.setForeground(Color.red);
					L_subnote.setText("代步車已啟動，請小心駕駛");
					_1_site_dashboard.subTitleTime=System.currentTimeMillis();

				}
			}
		});
		system.getContentPane().add(B_lock);


		JButton B_phone = new JButton("電話");
		B_phone.setFont(new Font("Lucida Grande", Font.PLAIN, 25));
		B_phone.setBounds(44,362,111,60);
		B_phone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Starts the countdown. Task1 shows the warning window at its first check more
				// than 1000 ms later.
				Task1.warningbuttontime= System.currentTimeMillis();
			}
		});
		system.getContentPane().add(B_phone);

		ImageIcon imageIconbattery = new ImageIcon(new ImageIcon(location+"src/battery _ w.png").getImage().getScaledInstance(160,67, java.awt.Image.SCALE_SMOOTH)); //調大小
		I_battery.setIcon(imageIconbattery);
		I_battery.setBounds(17,165,160,67);
		system.getContentPane().add(I_battery);

		JComboBox S_usually = new JComboBox();
		S_usually.setBounds(595, 93, 170, 27);
		system.getContentPane().add(S_usually);

		JLabel I_direc=new JLabel("");
		ImageIcon imageIcondirection = new ImageIcon(new ImageIcon(location+"src/direction/front_w.png").getImage().getScaledInstance(160,210, java.awt.Image.SCALE_SMOOTH)); //調大小
		I_direc.setIcon(imageIcondirection);
		I_direc.setBounds(605, 143, 160, 210);
		system.getContentPane().add(I_direc);

		JButton B_direction = new JButton("開始導航");
		B_direction.setFont(new Font("Lucida Grande", Font.PLAIN, 25));
		B_direction.setBounds(630,362,111,60);
		B_direction.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			}
		});
		system.getContentPane().add(B_direction);

		JLabel p=new JLabel("");
		p.setIcon(new ImageIcon(location+"/src/direction/front.png"));
		p.setBounds(605, 143, 160, 210);
		system.getContentPane().add(p);

		speedcircle.setBounds(320,170,160,160);
		system.getContentPane().add(speedcircle);

		system.setVisible(true);
		System.out.println("SHOW");

		// The threads start after the main window is shown. Task2's run is empty, so that thread
		// ends at once.
		Task1 t1 = new Task1();
		Task2 t2 = new Task2();
		t1.start();
		t2.start(); //threads are executed.

		//WINDOW2
		system2=new JFrame();
		// Built hidden. Only Task1's countdown makes it visible.
		system2.setTitle("WARING");
		system2.getContentPane().setBackground(Color.WHITE);
		system2.setBounds(0,0,800,480);
		system2.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		system2.getContentPane().setLayout(null); //set own layout
		system2.setAlwaysOnTop(true);

		B_warning.setHorizontalAlignment(SwingConstants.CENTER);
		B_warning.setFont(new Font("Lucida Grande", Font.PLAIN, 65));
		B_warning.setBounds(0, 0, 800, 480);
		B_warning.setBackground(Color.red);
		// The button fills the window, so any click cancels the warning. It hides the window and
		// restores 0 and 8, the values Task1 starts with.
		B_warning.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				system2.setVisible(false);
				Task1.warningbuttontime = 0;
				Task1.warninglast = 8;
			}
		});
		system2.getContentPane().add(B_warning);
	}
}
