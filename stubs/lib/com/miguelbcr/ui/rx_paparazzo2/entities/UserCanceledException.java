// Stand-in for RxPaparazzo 2 (com.miguelbcr.ui.rx_paparazzo2), which no registry here serves.
package com.miguelbcr.ui.rx_paparazzo2.entities;

public class UserCanceledException extends Exception {
}
