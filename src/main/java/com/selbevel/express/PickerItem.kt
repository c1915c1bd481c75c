package com.selbevel.express

typealias PickerItem = com.torrelor.model.ItemSource
