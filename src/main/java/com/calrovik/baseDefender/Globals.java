package com.calrovik.baseDefender;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.calrovik.baseDefender.gameData.GameData;
import com.calrovik.baseDefender.render.RenderGlobals;
import com.calrovik.baseDefender.serialization.ObjectReader;
import com.calrovik.baseDefender.utils.EventDispatcher;
import com.calrovik.baseDefender.world.BitmapList;
import com.calrovik.baseDefender.world.Sounds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.AbstractCollection;
import java.util.Locale;
import java.util.Random;

/**
 * Глобальный класс игры
 */
final public class Globals {
	/**********************************************************************************************************************************/
	
	/** Информация об инициализации */
	public static boolean				isInitalized = false;
	/**
	 * Set only by initSettings from the package's FLAG_DEBUGGABLE bit. It decides whether the file
	 * helpers below use the external folder.
	 */
	public static boolean 				isDebugBuild = false;
	
	/** События создания вида и мира */
	public final static int				EVENT_VIEW_CREATED = 0x0001;
	public final static int				EVENT_WORLD_CREATED = 0x0002;
	public final static int				EVENT_WORLD_INITIALIZED = 0x0003;

	/** События игрового мира */
	public final static int				EVENT_BASE_HP_CHANGED = 0x0064;				//--- ХП замка изменилось
	public final static int 			EVENT_BASE_ENERGY_CHANGED = 0x0065;			//--- Энергия замка изменилась
	public final static int				EVENT_ENEMY_KILLED = 0x00C8;				//--- Враг убит
	public final static int				EVENT_ABILITY_USED = 0x00C9;				//--- Игрок использовал способность
	
	/** События окон уровня */
	public final static int				EVENT_LEVEL_FAILED = 0x0194;					//--- Уровень провален
	public final static int				EVENT_LEVEL_COMPLETED = 0x01F9;					//--- Уровень пройден
	
	/** Идентификатор AdMob */
	public final static String			adMobId = "YOUR_ADMOB_ID";

	//****************************************************************************************************************************************
	
	/** Показывать Gunspell баннер всем */
	public final static boolean			showGunspellToAll = false;

	/** Зависимые от магазина переменные */
	public static enum					StoreType {
		GooglePlay
	}
	
	/**
	 * Fixed to GooglePlay, so the store check in needGunspellBanner always passes as the code
	 * stands.
	 */
	public final static StoreType		storeType = StoreType.GooglePlay;
	
	/** Локали для Google Play, для которых показывается баннер Gunspell */
	public final static String[]		gunspellLocalesRestrict = {
		"en_AU",
		"ru_RU",
	};
	
	//****************************************************************************************************************************************
	
	public static Context			context;
	/**
	 * Both are null before init and after deinit. The file helpers, localize and
	 * checkInternetConnection need them set.
	 */
	public static Resources			resources;		//---  Доступ к ресурсам приложения

	public static BitmapList 		bitmaps;		//--- Загруженные ресурсы, спрайты, анимашки
	public static EventDispatcher	events;			//--- Обработчик событий для _модификации_ глобальных данных
	public static ProfileManager	profiles;		//--- Профили игрока
	public static Fonts				fonts;			//--- Шрифты

	public static RenderGlobals		render;			//--- Вспомогательные классы для рендеринга
	public static AppSettings		settings;		//--- Глобальные настройки игры (настройки системы)
	/**
	 * deinit does not reset this, so a changed speed survives a reinit.
	 */
	public static float				gameSpeedK = 1.0f;	//--- Коэфициент замедления/ускорения игры

	
	// **********************************************************************************************************************************************
	// **********************************************************************************************************************************************
	// **********************************************************************************************************************************************
	/** Проверка наличия активного интернет соединения */
	public static boolean			checkInternetConnection(boolean showMessage) {
		if (isNetworkAvailable()) {
			return true;
		}
		
		if (showMessage)
			Toast.makeText(context, R.string.dlg_NoInternetConnection, Toast.LENGTH_SHORT).show();
		
		return false;
	}

	/** Сообщение об ошибке инициализации */
	public static String			initError = null;

	/** Деинициализация всех ресурсов груза (и установка переменной isInitalized=false) */
	public static void				deinit() {
		Log.i("Globals", "******************************");
		Log.i("Globals", "* Globals deinit...");
		Log.i("Globals", "******************************");

		// The flag is cleared first, so a failure in the steps below still leaves the next init
		// free to rebuild everything.
		isInitalized = false;

		/** Деинициализируем звуковой движок */
		Sounds.deinit();

		/** Деинициализируем игровые данные */
		GameData.deinit();

		/** Деинициализируем битмапы */
		if (bitmaps != null) {
			bitmaps.deinit();
		}

		/** Сохраняем текущий профиль игрока */
		if (profiles != null) {
			// The profile is saved before the reference is dropped a few lines below. Moving this
			// after that nulling would lose unsaved progress.
			profiles.saveCurrent();
		}

		/** Чистим контекст чтобы не делать утечки */
		context = null;

		/** Чистим ресурсы */
		resources = null;
		// settings is not cleared, so values from initSettings are still there for the next init.
		bitmaps = null;

		/** Чистим профайлы игрока */
		profiles = null;

		/** Шрифты */
		fonts = null;

		events = null;
		render = null;
		
		Log.i("Globals", "******************************");
		Log.i("Globals", "* Globals deinit OK" );
		Log.i("Globals", "******************************");

	}

	/** Папка для файлов во внешнем хранилище */
	public static String			externalFolder								= "/Android/data/com.calrovik.baseDefender/files/";

	/** Удалить файл */
	public static void deleteExternalFile(String filename) {
		boolean res = false;
		try {
			/** Если доступно внешнее читаемое хранилище и задействован дебаг режим */
			if (externalStorageAvailable && isDebugBuild) {
				File sdCard = Environment.getExternalStorageDirectory();
				
				if (sdCard == null) {
					throw new Exception("getExternalStorageDirectory is NULL");
				}

				// The path is the external root plus externalFolder plus filename, e.g. "/sdcard"
				// gives "/sdcard/Android/data/com.calrovik.baseDefender/files/<filename>".
				File file = new File(sdCard.getPath() + externalFolder + filename);
				// A file that does not exist is not an error here. Only a failed delete of an
				// existing file is logged.
				if (file.exists() && !file.delete()) {
					Log.e("Globals", "Cannot delete EXTERNAL file '" + filename + "'");
				}
				return;
			}
		} catch (Exception e) {
			Log.e("Globals", "Cannot delete EXTERNAL file '" + filename + "'", e);
			return;
		}

		/** Если мы дошли до этого места, значит нужно удалить файл из внутреннего хранилища... */
		res = context.deleteFile(filename);
		if (!res) {
			Log.e("Globals", "Cannot delete file '" + filename + "'");
		}
	}
	
	/** Основуная точка инициализации */
	public static void				init(Context context, ILoadingListener loading) {
		/** Инициализация не нужеа */
		if (isInitalized) {
			Log.i("Globals", "******************************");
			Log.i("Globals", "* Globals already initialized...");
			Log.i("Globals", "******************************");

			return;
		}

		Log.i("Globals", "******************************");
		Log.i("Globals", "* Globals creating...");
		Log.i("Globals", "******************************");

		// Stored before the try block, so context stays set even if init fails.
		Globals.context = context;
		initError = null;

		// Opens a nested progress level of 8 steps; only 7 oneStep calls follow. pop at the end
		// fills in whatever was not reported, on success and on failure alike.
		loading.push(8);

		try {
			/** Получаем ресурсы приложения */
			resources = context.getResources();

			/** Создаём обработчик событий */
			events = new EventDispatcher();

			/** Проверяем состояние внешнего хранилища */
			String state = Environment.getExternalStorageState();
		    // These flags stay false until this point. Before init the file helpers therefore
		    // always use internal storage.
		    if (Environment.MEDIA_MOUNTED.equals(state)) {
		        // We can read and write the media
		    	externalStorageAvailable = externalStorageWriteable = true;
		    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		        // We can only read the media
		    	externalStorageAvailable = true;
		    	externalStorageWriteable = false;
		    } else {
		        // Something else is wrong. It may be one of many other states, but all we need
		        //  to know is we can neither read nor write
		    	externalStorageAvailable = externalStorageWriteable = false;
		    }
		    
			Log.i("Globals", "External storage: avalible=" + externalStorageAvailable + " writeable=" + externalStorageWriteable);
			
			File externalStorage = Environment.getExternalStorageDirectory();
			if (externalStorage != null) {
				Log.i("Globals", "External storage: dir=" + externalStorage.getAbsolutePath());
			}
			
			File intenalStorage = context.getDir("files", Context.MODE_PRIVATE);
			if (intenalStorage != null) {
				Log.i("Globals", "Internal storage: dir=" + intenalStorage.getAbsolutePath());
			}

			loading.oneStep();
			
			/** Создаём шрифты */
			fonts = new Fonts();

			loading.oneStep();
			
			/** Создаём звуковой движок */
			Sounds.init(settings.isSoundsEnabled(), settings.isMusicEnabled());

			loading.oneStep();
			
			/** Создаём игровые данные */
			GameData.init(context.getPackageName(), loading);

			/** Создаём битмапы */
			bitmaps = new BitmapList();
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			bitmaps.init(display.getWidth(), display.getHeight());
			
			loading.oneStep();

			/** Создаём профайлы */
			profiles = new ProfileManager();
			profiles.load();

			loading.oneStep();

			/** Инициализируем систему рендеринга */
			render = new RenderGlobals();

			loading.oneStep();

			loading.oneStep();
			// Set only after every step succeeded. On an exception it stays false, while the
			// objects created so far stay assigned.
			isInitalized = true;

			Log.i("Globals", "******************************");
			Log.i("Globals", "* Globals created OK");
			Log.i("Globals", "******************************");

		} catch (Exception e) {
			Log.e("Globals", "Resource load error: " + e.getClass().getSimpleName() + ": msg=" + e.getMessage() + "\n" + e.getStackTrace()[0].toString());
			e.printStackTrace();

			// Holds the exception class, message and top stack frame. It is reset to null at the
			// start of each init.
			initError = e.getClass().getSimpleName() + ": msg=" + e.getMessage() + "\n" + e.getStackTrace()[0].toString();
			
			Log.e("Globals", "******************************");
			Log.e("Globals", "* Globals create ERROR");
			Log.e("Globals", "******************************");
		}
		
		// Runs on both paths, so the listener's stack returns to the depth it had before push(8).
		loading.pop();
	}

	/** Подгрузка настроечек приложения */
	public static void				initSettings(Context context) {
		settings = new AppSettings(context);
		
		/** Запоминаем debug-версия игра или нет */
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 );
			isDebugBuild = (info.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			isDebugBuild = false;
		}
		
		if (isDebugBuild) {
			Log.i("Globals", "DEBUG build detected!");
		}
	}

	/** Возвращает TRUE если доступен интернет */
	private static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/** Последняя ошибка локализации */
	public static String			lastLocError			= null;

	/**
	 * Возвращает локализованную строку из #R.strings.xml
	 * 
	 * @param text
	 *            строка для публикации (либо "Текст" либо "#R.X.Y"
	 * @return локализованная строка, либо TEXT если текст не предваряется "#"
	 */
	public static String			localize(String text) {
		try {
			// Only "#name" with at least one character after '#' is looked up. For example
			// "#title" looks up the string resource "title" in GameData's package.
			if ((text != null) && (text.length() >= 2) && (text.charAt(0) == '#')) {
				String name = text.substring(1);
				int id = resources.getIdentifier(name, "string", GameData.getPackageName());
				// getIdentifier returns 0 for an unknown name, and getString(0) then throws. The
				// catch below returns the key unchanged, '#' included.
				return resources.getString(id);
				
			} else {
				// Plain text is returned as is and null becomes "", yet both are still logged and
				// recorded in lastLocError. lastLocError is never cleared on success.
				lastLocError = "Localization key expected (non-zero string with #): '" + (text == null ? "" : text) + "'";
				Log.e("Globals", lastLocError);
				return (text == null ? "" : text);
			}

		} catch (Exception e) {
			lastLocError = "Localized string not found: '" + text + "'";
			Log.e("Globals", lastLocError);
			return text;
		}
	}

	/**
	 * Возвращает локализованную строку из #R.strings.xml
	 * 
	 * @param text
	 *            ключ локализации вида "#R.X.Y"
	 * @return локализованная строка
	 * @throws Exception если ключ некорректен или строка не найдена
	 */
	public static String			localizeEx(String text) throws Exception{
		// Same lookup as localize, but it throws instead of returning the key, so callers can tell
		// a missing string apart.
		if ((text != null) && (text.length() >= 2) && (text.charAt(0) == '#')) {
			try {
				String name = text.substring(1);
				int id = resources.getIdentifier(name, "string", GameData.getPackageName());
				return resources.getString(id);
				
			} catch (Exception e) {
				throw new Exception("Localized string not found: '" + text + "'", e);
			}

		} else {
			throw new Exception("Localization key expected (non-zero string with #): '" + (text == null ? "" : text) + "'");
		}
	}

	/** Нужно ли показывать баннер Gunspell для текущей локали */
	public static boolean			needGunspellBanner() {
		if (storeType != StoreType.GooglePlay) {
			return false;
		}

		// Locale.toString gives "language_COUNTRY", e.g. "en_AU". The match is exact, so plain
		// "en" or a locale with a variant does not match.
		String locale = Locale.getDefault().toString();
		Log.i("Locale", locale);

		for (String restrict : gunspellLocalesRestrict) {
			if (restrict.equals(locale)) {
				return true;
			}
		}

		return false;
	}

	/** 
	 * Генератор случайных чисел 
	 */
	public final static Random		random = new Random();
	
	/** Возвращат случайный индекс из заданного массива */
	public final static <T> int		randomIndex(T[] array) {
		// Returns -1 for null or empty input, so callers must check before indexing.
		if ((array == null) || (array.length == 0)) {
			return -1;
		}
		
		return random.nextInt(array.length);
	}
	
	/** Возвращат случайный индекс из заданного списка */
	public final static <T extends AbstractCollection<?>> int	randomIndex(T list) {
		if ((list == null) || (list.size() == 0)) {
			return -1;
		}
		
		return random.nextInt(list.size());
	}
	
	/** Возвращает случайное значение от min до max включительно */
	public final static int			randomInt(int min, int max) {
		// Both ends are inclusive: min=3, max=5 gives nextInt(3), so 3..5. max==min returns min;
		// max<min throws IllegalArgumentException.
		int index = max - min;
		
		return min + random.nextInt(1+index);
	}
	
	/** Возвращает случайное значение от min до max с шагом в 1% */
	public final static float		randomFloat(float min, float max) {
		// 101 values from 0 to 100, so both ends can occur: min=1, max=2 gives 1.00, 1.01 … 2.00,
		// up to float rounding.
		int index = random.nextInt(101);

		return index * 0.01f * (max - min) + min;

	}

	/** Доступно ли внешнее хранилище */
	public static boolean			externalStorageAvailable					= false;
	public static boolean			externalStorageWriteable					= false;

	/** Открывает файл для чтения */
	public static InputStream readExternalFile(String filename, boolean forceLog) {
		InputStream istr = null;
		
		/** Если доступно внешнее читаемое хранилище и задействован дебаг режим */
		if (externalStorageAvailable && externalStorageWriteable && isDebugBuild) {
			try {
				File sdCard = Environment.getExternalStorageDirectory();
				
				if (sdCard == null) {
					throw new Exception("getExternalStorageDirectory is NULL");
				}

				File file = new File(sdCard.getPath() + externalFolder + filename);
				// The caller owns the returned stream and must close it. null means nothing was
				// opened.
				istr = new FileInputStream(file.getPath());
				
			} catch (Exception e) {
				if (forceLog) {
					Log.e("Globals", "Cannot open file for read '" + filename + "': " + e.getMessage(), e);
				}
				istr = null;
			}

			return istr;
		}

		try {
			istr = context.openFileInput(filename);
			
		} catch (FileNotFoundException e) {
			if (forceLog) {
				Log.e("Globals", "Cannot open file for read '" + filename + "': " + e.getMessage(), e);
			}
			istr = null;
		}

		return istr;
	}
	
	/** Чтение определённого файла (через ObjectReader) */
	public static Object			readXMLFile(String filename, ObjectReader reader) throws Exception {
		/** Пытаемся прочитать внешний файл */
		InputStream istr = null;
		// Only debug builds look for "<filename>.xml" as a file, external or internal. Release
		// builds always read the raw resource.
		if (Globals.isDebugBuild) {
			istr = Globals.readExternalFile(filename + ".xml", false);
		}

		if (istr == null) {
			/** Читаем из ресурсов APK */
			int id = Globals.resources.getIdentifier(filename, "raw", context.getPackageName());
			if (id <= 0) {
				throw new Exception("Cannot find file or resource '" + filename + "'");
			}

			istr = Globals.resources.openRawResource(id);

			/** Пишем лог */
			Log.i("Globals", "Loading '" + filename + "' from APK resources");
		} else {
			/** Пишем лог */
			Log.i("Globals", "Loading '" + filename + "' from EXTERNAL file");
		}


		try {
			return reader.read(istr, filename);
		} finally {
			// Closed even when the reader throws, so callers never close it themselves.
			istr.close();
		}
	}

	/** Открывает файл для записи */
	public static OutputStream writeExternalFile(String filename) {
		FileOutputStream fostr = null;
		
		/** Если доступно внешнее читаемое хранилище и задействован дебаг режим */
		if (externalStorageAvailable && externalStorageWriteable && isDebugBuild) {
			try {
				File sdCard = Environment.getExternalStorageDirectory();
				
				if (sdCard == null) {
					throw new Exception("getExternalStorageDirectory is NULL");
				}

				File dir = new File(sdCard.getPath() + externalFolder);
				// The mkdirs result is ignored; a failure shows up as the exception from
				// FileOutputStream.
				dir.mkdirs();
				
				File file = new File(sdCard.getPath() + externalFolder + filename);
				// append=false truncates an existing file.
				fostr = new FileOutputStream(file.getPath(), false);
				
			} catch (Exception e) {
				Log.e("Globals", "Cannot open EXTERNAL file for write '" + filename + "': " + e.getMessage(), e);
				fostr = null;
			}

			return fostr;
		}

		try {
			fostr = context.openFileOutput(filename, Context.MODE_PRIVATE);
			
		} catch (FileNotFoundException e) {
			Log.e("Globals", "Cannot open file for write '" + filename + "': " + e.getMessage(), e);
			fostr = null;
		}

		return fostr;
	}

	// **********************************************************************************************************************************************
	// **********************************************************************************************************************************************
	// **********************************************************************************************************************************************
}
