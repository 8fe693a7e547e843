/*
 * One passage in a backup: its id and read date, null if unread.
 */
package com.lanbelio.trechoslivroespiritos.model

import java.util.Date

data class TextoBackup(val id: Int, val dataAcesso: Date?)
