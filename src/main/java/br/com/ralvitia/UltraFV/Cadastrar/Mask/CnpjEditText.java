/*
 * EditText for CNPJ entry with a numeric keyboard and an 18-character limit, which matches the
 * mask "##.###.###/####-##" (14 digits plus 4 separators) that Mask.insert applies as the user
 * types.
 */
package br.com.ralvitia.UltraFV.Cadastrar.Mask;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

public class CnpjEditText extends EditText {

    public CnpjEditText(Context context) {
        super(context);
        setHint("CNPJ");
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        addTextChangedListener(Mask.insert("##.###.###/####-##", this));
    }
}
