package com.app.diagnose.business.task;

public class BaseAsyncTask {
}
