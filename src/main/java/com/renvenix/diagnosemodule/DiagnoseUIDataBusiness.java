package com.renvenix.diagnosemodule;

public class DiagnoseUIDataBusiness {
}
