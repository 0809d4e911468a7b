// Stand-in for AndroidX Activity's ComponentActivity: the activity result API for permission
// requests. A launcher asks the framework Activity for the permission and the answer reaches the
// registered callback through onRequestPermissionsResult.
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.ArrayList;
import java.util.List;

public class ComponentActivity extends Activity {

    // Request codes of registered launchers start here, above the app's own codes.
    private static final int FIRST_REQUEST_CODE = 0xF000;

    private final List<ActivityResultContract<?, ?>> contracts = new ArrayList<>();
    private final List<ActivityResultCallback<?>> callbacks = new ArrayList<>();

    /**
     * AndroidX throws if this is called once the activity has started; this stub accepts it at any
     * time.
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(
            final ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        final int requestCode = FIRST_REQUEST_CODE + contracts.size();
        contracts.add(contract);
        callbacks.add(callback);
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                Intent intent = contract.createIntent(ComponentActivity.this, input);
                // Every launch requests permissions, whatever the contract; AndroidX starts other
                // contracts' intents as activities.
                requestPermissions(intent.getStringArrayExtra(
                        ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS), requestCode);
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int index = requestCode - FIRST_REQUEST_CODE;
        if (index >= 0 && index < contracts.size()) {
            Intent answer = new Intent()
                    .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, permissions)
                    .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS, grantResults);
            ActivityResultContract<Object, Object> contract = (ActivityResultContract<Object, Object>) contracts.get(index);
            ((ActivityResultCallback<Object>) callbacks.get(index)).onActivityResult(contract.parseResult(RESULT_OK, answer));
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
