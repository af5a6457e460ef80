package com.oblazo.android.inapp

/**
 * Constants of the in-app module.
 */
object InAppConstants {

    /**
     * Script appended to every in-app page. It wires the page to the "InAppOblazoInterface"
     * JavaScript interface (WebAppInterface): a tap on an element with a data-action attribute
     * (the action JSON) calls onClick({"action": ..}); submitting a form with a data-form
     * attribute (the form JSON with its inputs) calls submit(form, fields, customerFields), where
     * fields holds every named input and customerFields those marked data-customer.
     */
    const val SCRIPT = """
<script type="text/javascript">
(function () {
    function findAction(element) {
        while (element && element !== document) {
            if (element.getAttribute && element.getAttribute('data-action')) {
                return element.getAttribute('data-action');
            }
            element = element.parentNode;
        }
        return null;
    }
    document.addEventListener('click', function (event) {
        var action = findAction(event.target);
        if (action && window.InAppOblazoInterface) {
            event.preventDefault();
            InAppOblazoInterface.onClick(JSON.stringify({action: JSON.parse(action)}));
        }
    }, true);
    document.addEventListener('submit', function (event) {
        var form = event.target;
        if (!form || !window.InAppOblazoInterface) {
            return;
        }
        event.preventDefault();
        var fields = {};
        var customer = {};
        for (var i = 0; i < form.elements.length; i++) {
            var input = form.elements[i];
            if (!input.name) {
                continue;
            }
            var value = input.value;
            if (input.type === 'checkbox' || input.type === 'radio') {
                if (!input.checked) {
                    if (!(input.name in fields)) {
                        fields[input.name] = '';
                    }
                    continue;
                }
            }
            fields[input.name] = value;
            if (input.getAttribute('data-customer') !== null) {
                customer[input.getAttribute('data-customer') || input.name] = value;
            }
        }
        InAppOblazoInterface.submit(form.getAttribute('data-form') || '{}', JSON.stringify(fields), JSON.stringify(customer));
    }, true);
})();
</script>
"""
}
