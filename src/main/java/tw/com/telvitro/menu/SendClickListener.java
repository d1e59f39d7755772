package tw.com.telvitro.menu;

import android.view.View;

final class SendClickListener implements View.OnClickListener {

	final SendMenuItem owner;
	
	SendClickListener(SendMenuItem owner) {
		this.owner = owner;
	}
	
	// mode 0 sends an MMS, mode 1 an e-mail, anything else an SMS
	@Override
	public final void onClick(View v) {
		
		if(owner.mode == 0) {
			// Only the MMS path prefixes the address with "mmsto:".
			owner.helper.sendMms("mmsto:"+owner.address, owner.subject, owner.body);
		} else if(owner.mode == 1) {
			owner.helper.sendEmail(owner.address, owner.subject, owner.body);
		} else {
			// SMS sends the body alone and drops the subject.
			owner.helper.sendSms(owner.address, owner.body);
		}		
	}
}
