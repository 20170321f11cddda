package app.resources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {

    public static void startActivity(Context context,Class<?> clazz){
        Intent intent = new Intent(context,clazz);
        // A non-Activity context, such as an application context, has no calling task, so the
        // launch needs FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }
}
