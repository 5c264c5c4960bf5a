package app.bravedor.callbacks;

import com.zenbetro.bravedor.MainActivity;

import V2.l_2;

public final class MainActivityCallback implements l_2 {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }
}
