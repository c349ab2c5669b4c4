/*
 * Shows the splash layout for about a second, then opens the next screen, chosen by the session's
 * logged-in flag. The flag is read on the main thread in onCreate, and the delay and navigation
 * run on a separate thread.
 */
package com.lantatix.scholaclassroom;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.scholaclassroom.session.Session;

public class SplashActivity extends AppCompatActivity {
    public boolean isLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        isLogin = new Session(this).getLoggedIn();

        //Called a thread here simulate a splash screen and 1).navigate to LoginActivity after 1sec or 2).navigate to instituteIDActivity after 1sec
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The loop recomputes the remaining time before each wait, so a wait that returns
                // early waits only for what is left of the 1000 ms.
                long deadline = System.currentTimeMillis() + 1000;

                while (System.currentTimeMillis() < deadline) {
                    synchronized (this) {
                        try {
                            wait(deadline - System.currentTimeMillis());
                        } catch (Exception e) {
                            Toast.makeText(SplashActivity.this, "" + e.toString(), Toast.LENGTH_SHORT).show();
                        } finally {
                            // This finally block runs after each wait, whether it returned or
                            // threw. It opens LoginActivity when isLogin is true, otherwise
                            // InstituteIDActivity, and finishes the splash.
                            if(isLogin){
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                            }else{
                                startActivity(new Intent(SplashActivity.this, InstituteIDActivity.class));
                                finish();
                            }
                        }
                    }
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();

    }


}
