package cn.dalmevo.reader.User;

/**
 * Password change opened from the profile editor; the form and its "member_pass_edit2" request
 * are those of EditPassActivity.
 */
public class ForgetActivity extends EditPassActivity {
}
