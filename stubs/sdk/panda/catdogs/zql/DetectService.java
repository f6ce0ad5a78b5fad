// Stand-in for the ad SDK's detect service, which no registry serves; not the real SDK.
package panda.catdogs.zql;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DetectService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
