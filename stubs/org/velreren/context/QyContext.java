package org.velreren.context;
public class QyContext { public static android.content.Context g() { return app.core.AppHolder.application; } }
