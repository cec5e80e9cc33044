/*
 * Runs the camera scanner only while the page is in the foreground and returns the first decoded
 * text to the caller.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a QR code with the camera and returns its text under "findId" with RESULT_OK.
 */
public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler and the camera are set up on every resume, and the camera is released in
        // onPause, so it is held only while the page is visible.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // The first result ends the page, so a caller gets at most one code per launch.
        setResult(RESULT_OK, new Intent().putExtra("findId", result.getText()));
        finish();
    }
}
